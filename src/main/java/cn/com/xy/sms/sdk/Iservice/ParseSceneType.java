/*
 * Classifies a parsed SMS result map as a verification-code message, a call-center message or
 * neither. It matches the "title_num" entry against known prefixes, then checks the field where
 * that category keeps its code. getSmsTypeByMap is the entry point and calls isCodeSms and
 * isCallSms. Those read entries through getValue, isWithCode and isNull, which treat blank, "null"
 * or multi-value strings as absent. isServiceChoose separately decides, from a channel string and
 * a service type, whether a service is enabled.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.util.Map;

public class ParseSceneType {
	
	/**
	 * Marker that makes a code field count as absent in isWithCode. It is public and non-final, so
	 * assigning it changes every later check.
	 */
	public static	String spilt="__ARR__";
	public static final int SERVICE_TYPE_DISABLE  	=	0;		//    解析功能被禁用 
	
	public static final int SERVICE_TYPE_ENABLE  	=	1;		//    解析功能启动
	
	/**
	 * Returned by getSmsTypeByMap, where -1 means no type matched.
	 */
	public static final int SMS_TYPE_CODE	    	=	1;		//    验证码短信类型
	
	public static final int SMS_TYPE_CALL			=	2;		//    呼叫中心短信类型

    /**
     * Branches are tried in order and only the first matching prefix picks the result key that
     * must hold a code. A blank title_num, or one that matches no prefix, returns false. A
     * non-String title_num throws ClassCastException to the caller.
     */
    public static boolean isCodeSms(Map<String,Object> resultMap){	    
		boolean isWithCode=false;
		String verifyCodeKey="";
		String titleNum = (String) resultMap.get("title_num"); 
	     if(isNull(titleNum)){
	     	
	     }else if(titleNum.startsWith("01025")){
	    	 verifyCodeKey="bank_verifycode_verifycode";
	    	 isWithCode=isWithCode(resultMap, verifyCodeKey);
	     }else if(titleNum.startsWith("12003")){//互联网行业验证码短信
	    	 verifyCodeKey="internet_verifycode_verifycode";
	    	 isWithCode=isWithCode(resultMap, verifyCodeKey);
	     }else if(titleNum.startsWith("13004")){//电子商务验验证码短信
	    	 // For this prefix, a non-blank password field leaves the result false; the
	    	 // verification code field is checked only when it is blank.
	    	 String code_text= getValue(resultMap,"ecommerce_verifycode_password");
	    	 if(!isNull(code_text)){
	    		
	    	 }else{
		    	 verifyCodeKey="ecommerce_verifycode_verifycode";
		    	 isWithCode=isWithCode(resultMap, verifyCodeKey);
	    	 }
	     }else if(titleNum.startsWith("15003")){//票务
	    	 isWithCode=isWithCode(resultMap,"ticket_verifycode_verifycode");
	     }else if(titleNum.startsWith("16002")){//看病验证码
	    	 isWithCode=isWithCode(resultMap,"medical_verifycode_verifycode");
	     }else if(titleNum.startsWith("02044")){
	         verifyCodeKey="op_verifycode_verifycode";
	    	 isWithCode=isWithCode(resultMap, verifyCodeKey);
	     }else if(titleNum.startsWith("03015")){
	      	   verifyCodeKey="ebank_verifycode_verifycode";
	      	   isWithCode=isWithCode(resultMap, verifyCodeKey);
	     }else if(titleNum.startsWith("08104")){
	    	   isWithCode=isWithCode(resultMap, "groupbuying_phoneverifycode_verifycode_arr");
	     }else if(titleNum.startsWith("08000")){
	    	   isWithCode=isWithCode(resultMap, "groupbuying_details_verifycode_arr");		     	  
	     }else if(titleNum.startsWith("08101")){
	    	   isWithCode=isWithCode(resultMap, "groupbuying_reminder_verifycode_arr");		  
	     }else if(titleNum.startsWith("03006")){
		   	   isWithCode=isWithCode(resultMap, "ebank_payverify_verifycode");
	     }else if(titleNum.startsWith("01002")){
		   	   isWithCode=isWithCode(resultMap, "bank_etrade_verifycode");
	     }else if(titleNum.startsWith("01014")){
		   	   isWithCode=isWithCode(resultMap, "bank_loanextend_verifycode");
	     }else if(titleNum.startsWith("01015")){
		   	   isWithCode=isWithCode(resultMap, "bank_reminderservice_verifycode");
	     }else if(titleNum.startsWith("01023")){
		   	   isWithCode=isWithCode(resultMap, "bank_mobilebanking_verifycode");
	     }else if(titleNum.startsWith("03002")){
		   	   isWithCode=isWithCode(resultMap, "ebank_trade_verifycode");
	     }else if(titleNum.startsWith("03011")){
		   	   isWithCode=isWithCode(resultMap, "ebank_withdrawcash_verifycode");
	     }else if(titleNum.startsWith("03013")){
		   	   isWithCode=isWithCode(resultMap, "ebank_service_verifycode");
	     }else if(titleNum.startsWith("03014")){
		   	   isWithCode=isWithCode(resultMap, "ebank_password_verifycode");
	     }else if(titleNum.startsWith("13001")){
		   	   isWithCode=isWithCode(resultMap, "ecommerce_trade_verifycode");
	     }else if(titleNum.startsWith("05035")){
		   	   isWithCode=isWithCode(resultMap, "travel_verifycode_verifycode");
	     }else if(titleNum.startsWith("02048")){
		   	   isWithCode=isWithCode(resultMap, "op_changecardverifycode_verifycode");
	     }else if(titleNum.startsWith("03006")){
		   	   isWithCode=isWithCode(resultMap, "ebank_payverify_verifycode");
	     }else if(titleNum.startsWith("04010")){
		   	   isWithCode=isWithCode(resultMap, "company_verifycode_verifycode");
	     }else if(titleNum.startsWith("05030")){
		   	   isWithCode=isWithCode(resultMap, "travel_gbconsumption_verifycode_arr");
	     }else if(titleNum.startsWith("11889")){
		   	   isWithCode=isWithCode(resultMap, "life_taverifycode_verifycode");
	     }else if(titleNum.startsWith("12888")){
		   	   isWithCode=isWithCode(resultMap, "internet_password_verifycode");
	     }else if(titleNum.startsWith("14889")){
		   	   isWithCode=isWithCode(resultMap, "taobao_verifycode_verifycode");
	     }else if(titleNum.startsWith("17005")){
		   	   isWithCode=isWithCode(resultMap, "traffic_verifycode_verifycode");
	     }else if(titleNum.startsWith("19889")){
		   	   isWithCode=isWithCode(resultMap, "government_verifycode_verifycode");
	     }else if(titleNum.startsWith("20889")){
		   	   isWithCode=isWithCode(resultMap, "repast_verifycode_verifycode");
	     }else if(titleNum.startsWith("02038")){
		   	   isWithCode=isWithCode(resultMap, "op_filesharing_verifycode");
	     }else if(titleNum.startsWith("02048")){
		   	   isWithCode=isWithCode(resultMap, "op_changecardverifycode_verifycode");
	     }else if(titleNum.startsWith("05018")){
		   	   isWithCode=isWithCode(resultMap, "travel_checkin_verifycode");
	     }else if(titleNum.startsWith("05025")){
		   	   isWithCode=isWithCode(resultMap, "travel_bookscenicspot_verifycode");
	     }else if(titleNum.startsWith("05034")){
		   	   isWithCode=isWithCode(resultMap, "travel_cashcoupon_verifycode");
	     }else if(titleNum.startsWith("12004")){
		   	   isWithCode=isWithCode(resultMap, "internet_invite_verifycode");
	     }else if(titleNum.startsWith("14010")){
		   	   isWithCode=isWithCode(resultMap, "taobao_movieticketbooking_verifycode");
	     }else if(titleNum.startsWith("15002")){
		   	   isWithCode=isWithCode(resultMap, "ticket_book_verifycode");
	     }else if(titleNum.startsWith("22889")){
		   	   isWithCode=isWithCode(resultMap, "security_verifycode_verifycode");
	     }else if(titleNum.startsWith("23889")){
		   	   isWithCode=isWithCode(resultMap, "insure_verifycode_verifycode");
	     }else if(titleNum.startsWith("24889")){
		   	   isWithCode=isWithCode(resultMap, "tax_verifycode_verifycode");
	     }else if(titleNum.startsWith("00000")){
	    	   isWithCode=true;
	     }
	  return isWithCode;
	}
	
	/**
	 * Only the single prefix below marks a call-center message; no other entry is read.
	 */
	private static boolean isCallSms(Map<String,Object> resultMap){	    
	    
	     String titleNum = (String) resultMap.get("title_num"); 
	     boolean isCall=false;
	     if(isNull(titleNum)){
	    	 
	     }else if(titleNum.startsWith("02010")){
	    	 isCall=true;
	     }
	  return isCall;
	}
    
	
    /**
     * juagetype 0 tries code first and call second, so a message matching both is reported as
     * code. Types 1 and 2 each check one kind, and any other value leaves -1. A null map, or any
     * exception such as a non-String title_num, also gives -1.
     */
    public static int getSmsTypeByMap(Map<String,Object> resultMap,int juagetype ){
    	
    	int smsPoputype=-1;
    	
    	if(resultMap!=null){
    		
    		try{
    			      
    			    switch(juagetype){
    			       // 判断所有类型
    			      case 0: // parserType 0
    			    	 
		    	      if( isCodeSms(resultMap)){  
		    	    	  
		    	         smsPoputype=SMS_TYPE_CODE;
		    		     
		    	      }else if(isCallSms(resultMap)){  
		    			 
		    	    	 smsPoputype=SMS_TYPE_CALL;
		    	    	  
		    	      }	 
		    	    	 break;   
    			       // 判断验证码类型 
    			      case 1:// parserType 1
    			    	  if(isCodeSms(resultMap)){
    			    		  smsPoputype=SMS_TYPE_CODE; 
    			    	  }
    			    	  break;  
    			       //   判断呼叫中心短信  
    			      case 2:// parserType 2
    			    	  if(isCallSms(resultMap)){
    			    		  smsPoputype=SMS_TYPE_CALL; 
    			    	  }
    			    	  break;  
    			    }
    		   
    			}catch(Exception ex){
    			  
    		    }
    	 }

    	return smsPoputype;
    }
	

	
	/**
	 * Example: "8866" gives true, while "88__ARR__66", blank or "null" give false. A missing key
	 * also gives false, because getValue then returns an empty string.
	 */
	private static boolean isWithCode(Map<String,Object> resultMap,String verifyCodeKey){
		String verifyCode=getValue(resultMap,verifyCodeKey);
		
	    if(!isNull(verifyCode)&&verifyCode.contains(spilt)){
	        verifyCode=null;
	    }
	   return(!isNull(verifyCode));
	}
	


    /**
     * Returns an empty string for a null or empty map, a blank key, an absent key, or a value that
     * is not a String, since the ClassCastException is swallowed. A key present with a null value
     * returns null, which isNull also treats as absent.
     */
    public static String getValue(Map<String,Object> resultMap,String key){
   	     
   	    try{
   		    if(resultMap==null||resultMap.isEmpty()||isNull(key)){
   			   return "";
   		    }
   		    if(resultMap.containsKey(key)){
   		    	 return (String) resultMap.get(key);  
   		    }
   	     }catch(Exception e){
   	   
   	    }
   		 
   	    return "";
    }
    
    

    /**
     * Example: null, "", "   " and " NULL " all count as null, because the value is trimmed before
     * the case-insensitive comparison.
     */
    public   static boolean  isNull(String str){
  	   return(str==null||str.trim().length()==0||str.trim().equalsIgnoreCase("null"));
    }

    
    
    
    /**
     * 判断某个手机厂商的相应服务是否开启
     * */
    public static int isServiceChoose(String channel,String serviceType) {
    	// Rules are checked in order and the first one that disables wins. Channel strings must
    	// match exactly, while service types ignore case. This channel disables every service
    	// type.
    	if("VMhlWdEwVNEW_LENOVO".equals(channel)) {
    		return SERVICE_TYPE_DISABLE; 
    	}
    	// These two channels share one rule that turns off three service types.
    	if("gOLrCBhQMEIZU2".equals(channel) || "y0mltmrwMEIZU3".equals(channel)) {//魅族对应的渠道号
    		if("RECHARGE".equalsIgnoreCase(serviceType) || "WEB_TRAFFIC_ORDER".equalsIgnoreCase(serviceType) || "zfb_repayment".equalsIgnoreCase(serviceType))
    			return ParseSceneType.SERVICE_TYPE_DISABLE;
    	}
    	if("D6mKXM8MEIZU".equals(channel)) {//魅族对应的渠道号
    		if("zfb_repayment".equalsIgnoreCase(serviceType))
    			return ParseSceneType.SERVICE_TYPE_DISABLE;
    	}
    	if("XRyvMvZwSMARTISAN".equals(channel)) { //锤子的
    		if("RECHARGE".equalsIgnoreCase(serviceType) || "WEB_TRAFFIC_ORDER".equalsIgnoreCase(serviceType))
    			return ParseSceneType.SERVICE_TYPE_DISABLE;
    	}
    	// For these five channels every service except repayment and zfb_repayment is disabled,
    	// the reverse of the other rules, which name what to turn off.
    	if("3GdfMSKwHUAWEI".equals(channel) || "7N4EhHawHUAWEI2".equals(channel) || "XHFBWgoQHUAWEI3".equals(channel) || "cI3hx9CwHUAWEI4".equals(channel) || "X99WGiQQHUAWEI4PLUS".equals(channel)) { //华为的，只开启还款服务
    		if(!"repayment".equalsIgnoreCase(serviceType) && !"zfb_repayment".equalsIgnoreCase(serviceType))
    			return ParseSceneType.SERVICE_TYPE_DISABLE;
    	}
    	if("15Du354QGIONEECARD".equals(channel)) { //金立的
    		if("WEB_TRAFFIC_ORDER".equalsIgnoreCase(serviceType)) //关闭联网流量
    			return ParseSceneType.SERVICE_TYPE_DISABLE;
    	}
    	return SERVICE_TYPE_ENABLE;
    }
}
