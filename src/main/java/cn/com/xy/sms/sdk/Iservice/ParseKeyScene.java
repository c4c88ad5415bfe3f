package cn.com.xy.sms.sdk.Iservice;

import cn.com.xy.sms.sdk.dex.DexUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ParseKeyScene implements ObserverListener {
	static final String DATA_FILE = "keyscene.rst";
	static final String DATA_TYPE = "keyscene";
	private static final String RESULT_SPLIT = ",";
	private static final String K_GROUP_TYPE = "GROUP";
	private static final String V_SCENE_TYPE = "SCENE";
	static volatile boolean loadedKs = false;
	static volatile boolean loading = false;
	static KeySearch ks = null;
	public static final Map<String,String> MAP_XPATH = new HashMap<String, String>();
	// Parses hold the read lock, so a replaced searcher is cleaned only once no parse uses it.
	static final ReentrantReadWriteLock KS_LOCK = new ReentrantReadWriteLock();
	
	public static KeySearch loadKs() {
		return loadKs(false);
	}

	public static KeySearch loadKs(boolean reload) {
		// A caller arriving during a load waits on MAP_XPATH until that load ends.
		if (loading) {
			synchronized (MAP_XPATH) {
				Log.d("synchronized loading");
			}
		}
		if ((!loadedKs || reload) && !loading) {
			loading = true;
			synchronized (MAP_XPATH) {
				// a caller that passed the check while another one loaded finds the table loaded
				if (loadedKs && !reload) {
					loading = false;
					return ks;
				}
				Benchmark.reset("loadKs");
				try {
					FileDataManager.checkUpdate(DATA_TYPE, DATA_FILE);
					// An entry under the empty key overrides the directory that DexUtil reports.
					String path = MAP_XPATH.get("");
					if (path==null){
						path = DexUtil.getFilePath(DATA_TYPE);
					}
					// The old searcher is cleaned only after its replacement has loaded. If loading
					// throws, ks and loadedKs keep their previous values.
					KeySearch old = ks;
					ks = KeySearchFactory.keySearcher(
							"ParseKeyScene", new File(path,
									DATA_FILE).getCanonicalPath());
					loadedKs = true;
					if (old != null) {
						KS_LOCK.writeLock().lock();
						old.clean();
						KS_LOCK.writeLock().unlock();
					}
				} catch (Exception e) {
				} finally {
					Benchmark.tick("loadKs");
					loading = false;
				}
				Log.d("loadedKs:" + loadedKs);
			}
			loading = false;
		}
		return ks;
	}

	public static List<String> parseScene(String msg) {
		List<String> rst = new ArrayList<String>();
		KeySearch ks = loadKs();
		if (ks != null) {
			List<String> scenes;
			KS_LOCK.readLock().lock();
			try {
				scenes = parseWithKs(ParseKeyScene.ks, msg);
			} finally {
				KS_LOCK.readLock().unlock();
			}
			if (scenes.size() > 0)
				rst.addAll(scenes);
		}
		return rst;
	}

	/**
	 * Each keyword hit adds 1 to every scene it lists. A grouped hit adds the group size instead,
	 * but only when every group key was matched by another hit. For example, a group of 2 keys
	 * with both present adds 2.
	 */
	private static List<String> parseWithKs(KeySearch ks, String msg) {
		List<Object[]> items = ks.keywordParse(msg);
		Map<String, int[]> scores = null;
		if (items != null) {
			scores = new HashMap<String, int[]>();
			for (int i = 0; i < items.size(); i++) {
				Object[] it = items.get(i);
				// Only 4-element hits carry parameter maps, at index 3. Index 0 is the matched
				// keyword.
				if (it.length == 4) {
					@SuppressWarnings("unchecked")
					List<Map<String, List<String>>> params = (List<Map<String, List<String>>>) it[3];
					for (Map<String, List<String>> map : params) {
						List<String> groups = map.get(K_GROUP_TYPE);
						List<String> sceneItems = map.get(V_SCENE_TYPE);
						if (groups != null && groups.size() != 0) {
							// a grouped keyword only counts when all its group keys occur too
							boolean hasEqs = true;
							for (String otherKey : groups) {
								boolean oneEqs = false;
								for (int j = 0; j < items.size(); j++) {
									if (i == j)
										continue;
									Object[] ito = items.get(j);
									if (otherKey.equals(ito[0])) {
										oneEqs = true;
										break;
									}
								}
								if (!oneEqs) {
									hasEqs = false;
									break;
								}
							}
							if (hasEqs && sceneItems != null)
								for (String sid : sceneItems) {
									int[] is = scores.get(sid);
									if (is == null) {
										is = new int[]{0};
										scores.put(sid, is);
									}
									is[0] += groups.size();
								}
						} else if (sceneItems != null)
							for (String sid : sceneItems) {
								int[] is = scores.get(sid);
								if (is == null) {
									is = new int[]{0};
									scores.put(sid, is);
								}
								is[0]++;
							}
					}
				}
			}
		}
		return sort(scores);
	}

	/**
	 * Each scene is inserted before the first earlier entry whose score in ss is lower, and
	 * appended otherwise; ss keeps the scores in the order of scenes, so an insert shifts the
	 * lower scores along. Equal scores keep map order. Example: A=1, B=3, C=4, D=2 gives [A],
	 * [B,A], [C,B,A], then [C,B,D,A]. Null or empty input gives an empty list.
	 */
	public static List<String> sort(Map<String, int[]> scores) {
		List<String> scenes = new ArrayList<String>();
		if (scores != null && scores.size()>0) {
			int[] ss = new int[scores.size()];
			for (Map.Entry<String, int[]> ent : scores.entrySet()) {
				int[] t = ent.getValue();
				ss[scenes.size()] = t[0];
				boolean added = false;
				int i;
				for (i = 0; i < ss.length; i++) {
					if (i >= scenes.size())
						break;
					if (t[0] > ss[i]) {
						added = true;
						System.arraycopy(ss, i, ss, i + 1, scenes.size() - i);
						ss[i] = t[0];
						break;
					}
				}
				if (!added)
					scenes.add(ent.getKey());
				else
					scenes.add(i, ent.getKey());
			}
		}
		return scenes;
	}

	@Override
	public void onJarOrFilesUpdatedOffline(String type, List<String> fileNames) {
		if ("auto-notify".equals(type) || DATA_TYPE.equals(type)) {
			// The reload runs on a daemon thread so the update callback returns at once and the
			// thread cannot keep the process alive.
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					ParseKeyScene.loadKs(true);
					KS_LOCK.readLock().lock();
					if (ks != null) {
						ks.keywords("t");
					}
					KS_LOCK.readLock().unlock();
				}
			});
			t.setName("load-" + DATA_TYPE);
			t.setDaemon(true);
			t.start();
		}
	}
}
