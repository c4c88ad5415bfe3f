package cn.com.xy.sms.sdk.Iservice;

import java.io.FileInputStream;
import java.io.IOException;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;

public class RuleFileUtils {

	/**
	 * The String that Kryo's writeObject wrote to the file at path.
	 */
	public static String readKryo(String path) throws IOException {
		Input input = new Input(new FileInputStream(path));
		try {
			return new Kryo().readObject(input, String.class);
		} finally {
			input.close();
		}
	}
}
