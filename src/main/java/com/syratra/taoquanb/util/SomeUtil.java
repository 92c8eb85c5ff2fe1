/*
 * Static helpers with no shared state. They cover number rounding and formatting, MD5 hex digests,
 * regular-expression checks and filters, full-width and half-width conversion, dates and
 * timestamps, the distance between two coordinates, int and byte packing, and dp-to-pixel sizes.
 * Several string checks treat the literal texts "null" and "undefined" as empty, and isStrNull
 * also treats "default" that way.
 */
package com.syratra.taoquanb.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.syratra.taoquanb.myview.HorizontalSlidingTabStrip;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SomeUtil {


	/**
	 * 判断某个app是否安装
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static	boolean isInstalledOfApp(Context context,String packageName){
		if(packageName == null || packageName.length()==0){
			return false;
		}
		// Scans the whole installed-package list for an exact name match. A null or empty name
		// returns false before the list is fetched.
		List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
		for(int i=0;i<packageInfos.size();i++){
			if(packageName.equals(packageInfos.get(i).packageName)){
				return true;
			}
		}
		return false;
		
	}
	
	
	/**
	 * 平滑移动某个view
	 * @param target
	 * @param during
	 * @param fromXDelta
	 * @param toXDelta
	 * @param fromYDelta
	 * @param toYDelta
	 */
	public static void moveView(View target,long during ,int fromXDelta, int toXDelta, int fromYDelta, int toYDelta){
		
		TranslateAnimation tanslateAnimation=new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		tanslateAnimation.setDuration(during);
		// setFillAfter keeps the view drawn at its end position once the animation stops. The
		// view's layout position itself does not change.
		tanslateAnimation.setFillAfter(true);
		target.startAnimation(tanslateAnimation);
	}
	
	/**
	 * 获取两位小数
	 * @param da
	 * @return
	 */
	public static Double get2PointDouble(Double da){
		
		  // BigDecimal.valueOf takes the shortest decimal form of the double, so 2.675 rounds half up
		  // to 2.68.
		  BigDecimal bd = BigDecimal.valueOf(da);
		  bd = bd.setScale(2,BigDecimal.ROUND_HALF_UP);
		  return  bd.doubleValue();
	}

	/**
	 * 获取两位小数，返回String
	 * @param da
	 * @return
	 */
	public static String get2PointDoubleString(Double da){
		  // Zero returns "0.00" directly. Other values go through the #0.00 pattern, which keeps
		  // at least one integer digit, so 0.5 gives "0.50" and 3.14159 gives "3.14".
		  if(da==0)return "0.00";
		  return new DecimalFormat("#0.00").format(da);
	}
	/**
	 * 获取1位小数
	 * @param da
	 * @return
	 */
	public static String get1PointDoubleString(Double da){
		// Works like the two-decimal version with one decimal. Under DecimalFormat's default
		// half-even rounding, 2.25 gives "2.2".
		if(da==0)return "0.0";
		return new DecimalFormat("#0.0").format(da);
	}
	/**
	 * 获取两位小数，返回String
	 * @param da
	 * @return
	 */
	public static String get2PointDoubleString(String da){
		// Texts that isStrNull accepts, such as "null", give "0.00". Any other text is parsed with
		// Double.valueOf, so "abc" throws NumberFormatException.
		if(isStrNull(da))return "0.00";
		if(Double.valueOf(da)==0)return "0.00";
		return new DecimalFormat("#0.00").format(Double.valueOf(da));
	}
	
	
	@SuppressLint("DefaultLocale")
	public static String getMD5ofStr(String srcStr) {
		   String result = null;
		   // srcStr.getBytes() uses the platform default charset, which on Android is UTF-8.
		   try {
		    // 获取md5加密对象
		    MessageDigest instance = MessageDigest.getInstance("MD5");
		    // 对字符串加密，返回字节数组
		    byte[] digest = instance.digest(srcStr.getBytes());
		     result = byteArray2HexStr(digest);
		   } catch (Exception e) {
		    e.printStackTrace();
		   }
		   // byte2HexStr returns upper-case hex digits, so this lower-cases the whole 32-character
		   // digest.
		   result = result.toLowerCase();
		   return result;
		}
		private static String byteArray2HexStr(byte[] bytes) {
		   StringBuffer md5StrBuff = new StringBuffer();
		   for (byte b : bytes) {
		    md5StrBuff.append(byte2HexStr(b));
		   }
		   return md5StrBuff.toString();
		}
		
		@SuppressLint("DefaultLocale")
		private static String byte2HexStr(byte b) {
		   // Widening keeps a negative byte negative, and masking with 0xff brings it back into
		   // 0..255. For example, byte -1 becomes 255; 255/16 and 255%16 both give "f", which is
		   // upper-cased to "FF". Each byte always yields exactly two digits because both parts
		   // are below 16.
		   int _b = b;
		   if (_b < 0) {
		    _b &= 0xff;
		   }
		   String hexStr = Integer.toHexString(_b / 16) + Integer.toHexString(_b % 16);
		   return hexStr.toUpperCase();
		}
		
		/**
		 * url编码
		 * @param str
		 * @return
		 * @throws UnsupportedEncodingException
		 */
		public static String getUrlEncode(String str) throws UnsupportedEncodingException{
			if(str!=null){
				// URLEncoder turns spaces into "+" and non-ASCII characters into UTF-8 percent
				// escapes. A null argument returns null.
				return URLEncoder.encode(str, "utf-8");
			}
			return null;
		}
		
	    /**
	     * tag和Alias只能包含：中文，字母，数字， _， -。
	     * @param showMsg
	     * @return
	     */
	    public static boolean isValidTagAndAlias(String showMsg){
		      String parten = "^[\u4e00-\u9fa50-9a-zA-Z_-]{0,}$";

		        Pattern pattern = Pattern.compile(parten);
		        Matcher matcher = pattern.matcher(showMsg);
		        return matcher.matches();
	    }
	    
		/**
		 *  去除字符串中的特殊字符
		 * @param str
		 * @return
		 * @throws PatternSyntaxException
		 */
		public static String stringFilter(String str) throws PatternSyntaxException{         
			  // Drops every char that is not an ASCII letter, a digit or a CJK ideograph, then
			  // trims. For example, "a b-1中!" becomes "ab1中".
			  String   regEx="[^a-zA-Z0-9\u4E00-\u9FA5]";         
			  Pattern   p   =   Pattern.compile(regEx);         
			  Matcher   m   =   p.matcher(str);         
			  return   m.replaceAll("").trim();  
		}


		//实现字符串类型的转换
		@SuppressLint("DefaultLocale")
		public static String toUtf8String(String s) {
			if (s == null || s.equals(""))
				return null;
			StringBuffer sb = new StringBuffer();
			try {
				for (int i = 0; i < s.length(); i++) {
					char c = s.charAt(i);
					// Null or empty input returns null. Chars up to 255 are appended unchanged,
					// and only higher chars are percent-encoded as their UTF-8 bytes, so "é" stays
					// as it is while "中" becomes "%E4%B8%AD".
					if (c >= 0 && c <= 255) {
						sb.append(c);
					} else {
						byte[] b = Character.toString(c).getBytes("utf-8");
						for (int j = 0; j < b.length; j++) {
							int k = b[j];
							// Java bytes are signed, so adding 256 maps, for example, -28 to 228,
							// which prints as "E4".
							if (k < 0)
								k += 256;
							sb.append("%" + Integer.toHexString(k).toUpperCase());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return sb.toString();
		}

		
		
		/**
		 * 返回两个坐标之间的距离（米）
		 * @param longitude1
		 * @param latitude1
		 * @param Longitude2
		 * @param Latitude2
		 * @return
		 */
		public static double Distance(double longitude1,
				double latitude1, double Longitude2, double Latitude2) {
			// 纬度
			double lat1 = latitude1 * Math.PI / 180.0;
			// Converts degrees to radians. The haversine form below gives the great-circle
			// distance on a sphere of radius R, and the arguments come in longitude, latitude
			// order.
			double lat2 = Latitude2 * Math.PI / 180.0;

			// 纬度差、经度差的一半的正弦
			double sinLat = Math.sin((lat1 - lat2) / 2.0);
			// Converts the longitude difference to radians in the same expression before halving
			// it.
			double sinLon = Math.sin((longitude1 - Longitude2) * Math.PI / 180.0 / 2.0);

			// 地球半径（米）
			double R = 6378137;

			// 半正矢公式
			return 2 * R * Math.asin(Math.sqrt(sinLat * sinLat
					+ Math.cos(lat1) * Math.cos(lat2) * sinLon * sinLon));
		}
		
		/**
		 * 将int转为长度为4的byte数组
		 * 　　*
		 * 　　* @param num
		 * 　　* @return
		 */
		public static byte[] int2bytes(int num) {
			byte[] byteNum = new byte[4];
			for (int ix = 0; ix < 4; ++ix) {
				// Shifts of 24, 16, 8 and 0 put the most significant byte first, so 258 gives {0,
				// 0, 1, 2}.
				int offset = 32 - (ix + 1) * 8;
				byteNum[ix] = (byte) ((num >> offset) & 0xff);
			}
			return byteNum;
		}

		/**
		 * 将长度为4的byte数组转为int类型
		 * 　　*
		 * 　　* @param byteNum　　* @return
		 */
		public static int bytes2int(byte[] byteNum) {
			int num = 0;
			// Any array length other than 4 returns 0, just as {0,0,0,0} does. Bytes are read most
			// significant first, which reverses int2bytes.
			if (byteNum.length != 4)
				return num;
			for (int ix = 0; ix < 4; ++ix) {
				num <<= 8;
				num |= (byteNum[ix] & 0xff);
			}
			return num;
		}
		
		/**
		 * 判断手机号
		 * @param mobiles
		 * @return
		 */
		public static boolean isMobileNum(String mobiles) {
			// Exactly 11 digits starting with 13 to 19. Other prefixes are rejected, and null
			// input throws.
			String telRegex = "^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(18[0-9])|(17[0-9])|(19[0-9]))\\d{8}";
			// matches() must cover the whole string, so a leading + or a country code fails.
			return Pattern.compile(telRegex).matcher(mobiles).matches();
		}

		/**
		 * 判断邮箱
		 * @param strEmail
		 * @return
		 */
		public static boolean isEmail(String strEmail) {
			// The last part is 2 or more letters, or the 1 to 3 digits that end an IP address.
			String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";

			// The domain needs at least one dot before its final part, so a bare name after the @
			// with no dot fails. A bracketed dotted IP form matches.
			Pattern p  = Pattern.compile(strPattern);
			Matcher m  = p.matcher(strEmail);
			return m.matches();
		}

		/**
		 * 判断数字0开头
		 * @param strNum
		 * @return
		 */
		public static boolean isNumericZero(String strNum) {
			// Looks only at the first char, so an empty string throws
			// StringIndexOutOfBoundsException.
			String num0 = String.valueOf(strNum.charAt(0));
			if("0".equals(num0)){
				return true;
			}
			return false;
		}
		
		public static boolean isNumeric(String reqNumber){
			   // Besides null and empty, the texts "null" and "undefined" count as non-numeric.
			   // The loop walks back from the last char and stops at the first non-digit, so "12a"
			   // is false and "007" is true.
			   if(reqNumber!=null && !"".equals(reqNumber) && !"null".equals(reqNumber) && !"undefined".equals(reqNumber)){
				   int i = reqNumber.length();
				   while (--i >= 0){       
	    	         if (!Character.isDigit(reqNumber.charAt(i))){     
	    	            return false;
	    	         }     
				   }
				   return true;
			   }	
			   return false;	  
		}
		
		//x是否大于y，非数字按0处理
	    public static boolean isCompare(String x,String y){
	    	boolean result = true;
	    	// Non-numeric inputs become "0", so isCompare("5", "abc") is true and isCompare("abc",
	    	// "0") is false. Integer.valueOf throws for digit strings beyond the int range.
	    	x= (x!=null && !"".equals(x) && !"null".equals(x) && isNumeric(x)) ? x : "0";
	    	y= (y!=null && !"".equals(y) && !"null".equals(y)  && isNumeric(y)) ? y : "0";
	    	if(Integer.valueOf(x)<=Integer.valueOf(y)){
	    		result = false;
	    	}
	    	return result;
	    }
	    //是否工作时间
	    public static boolean isCompareTime(String x){
	    	boolean result = false;
	    	 // x is a list of hour ranges separated by ";", each written "start,end", for example
	    	 // "9,12;14,18". The result is true if the current hour falls in any range.
	    	 String [] sp= x.split(";");
	    	 for(int i=0;i<sp.length;i++){
	    		 result = isInHourRange(sp[i]);
	    		
	    		 if(result){
	    			break;
	    		 }
	    	 }
	    	  
	    	
	    	return result;
	    }
	    
	    
	    @SuppressLint("SimpleDateFormat")
		private static boolean isInHourRange(String sp){
	    	boolean result = false;
	    	 String [] strs=sp.split(",");
	    	 if(strs!=null && strs.length==2){
		    	 SimpleDateFormat sdf = new SimpleDateFormat("HH");//设置日期格式
			     Date date = new Date();
			     String t_time=sdf.format(date);
			    
			    // The start hour is inclusive and the end hour exclusive, so "9,12" covers 9:00 to
			    // 11:59. A range with more or fewer than two parts is ignored.
			    if(Integer.valueOf(t_time)<Integer.valueOf(strs[1]) && Integer.valueOf(t_time)>=Integer.valueOf(strs[0])){
			    	result = true;
			    }
	    	 }
	    	
    	  return result;
	    }
	    
	    public static boolean isStrNull(String str){
	    	boolean result = false; 
	    	if(str==null || "".equals(str) || "null".equals(str) || "default".equals(str) || "undefined".equals(str)){
	    		result = true;;
	    	}
	    	return result;
	    }

	    
	    
	    
	    /**
	     * 按自己要求的格式取得当前日期
	     * @return
	     */
		@SuppressLint("SimpleDateFormat")
		public static String getDateString() {
	    	   SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss");//设置日期格式
	    	   return sdf.format(new Date());// new Date()为获取当前系统时间
	     } 
	    
	    
	  //全角转半角
		public static String ToDBC(String input) {
		        char[] c = input.toCharArray();
		        for (int i = 0; i< c.length; i++) {
		            // Maps char 12288 to a space, and shifts chars 65281 to 65374 down by 65248,
		            // so 65313 becomes 65 ('A'). Every other char stays the same.
		            if (c[i] == 12288) {
		                c[i] = (char) 32;
		                continue;
		            }if (c[i]> 65280&& c[i]< 65375)
		               c[i] = (char) (c[i] - 65248);
		            }
		        return new String(c);
		     }
		 //半角转全角:
		 public static String ToSBC(String input) {
		                 char[] c = input.toCharArray();
		                 for (int i = 0; i< c.length; i++) {
		                     if (c[i] == 32)
		                     {
		                         // Other printable chars below 127 shift up by 65248, so 'A' (65)
		                         // becomes 65313; control chars stay.
		                         c[i] = (char) 12288;
		                         continue;
		                     }if (c[i] > 32 && c[i]< 127)
		                     c[i] = (char) (c[i] + 65248);     
		                     }
		              return new String(c);
		      }	
		 
		 /**
		  * 切割字符串数组拼回字符串
		  * @param str
		  * @return
		  */
		 public static String dataToString(String[] str){		
				if(str==null || str.length==0){
					// Null and empty entries are skipped, and no separator is added, so {"a",
					// null, "", "b"} gives "ab".
					return "";
				}
				StringBuilder sbBuilder=new StringBuilder();
				for(int i=0,len=str.length;i<len;i++){
					if(str[i]!=null && !"".equals(str[i])){
						sbBuilder.append(str[i]);
					}
				}
				return sbBuilder.toString();
			}
		 
		 
		 
		 
		  /**
		     * 将时间转换为时间戳
		     */
			@SuppressLint("SimpleDateFormat")
			public static String dateToStamp(String s) throws ParseException{
		        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		        // The input must match yyyy-MM-dd HH:mm:ss in the device time zone. The result is
		        // milliseconds since the epoch, returned as text.
		        Date date = simpleDateFormat.parse(s);
		        return String.valueOf(date.getTime());
		    }
		  /**
		     * 将时间戳转换为时间
		     */
			public static String stampToDate(String s,String formate){
				if(SomeUtil.isStrNull(s)){
					return "无时间";
				}
		        //设置时间格式
		        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formate);
		        // Here the input is read as seconds, unlike the milliseconds that dateToStamp
		        // returns, so "60" becomes 60000 ms. Texts that isStrNull accepts return "无时间"
		        // before any parsing; other non-numeric text throws NumberFormatException.
		        long lt = new Long(s);
		        //时间戳需要乘1000
		        Date date = new Date(lt*1000);
		        return simpleDateFormat.format(date);
		    }
			
			
			 /**
			  * 匿名化手机号
			  */
			@SuppressLint("DefaultLocale")
			public static String anonymousMoble(String phoneNo) {

		        if (isStrNull(phoneNo)) {

		            return "***********";
		        } else {
		            // Masks the middle four digits of each run of 11 digits, so "12345678901"
		            // becomes "123****8901". Text without such a run is returned unchanged.
		            return phoneNo.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");

		        }

		    }
			
			/***
			 *  将dp转化为px
			 * @param context
			 * @param dipValue
			 * @return
			 */
			public static int convertToDp(Context context, int dipValue){
				// Returns pixels: TypedValue multiplies dipValue by the display density, and the
				// cast truncates the result.
				return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
			}
			
			
			 /**

		     * 判断图片url中是否包含.jpg
		     * @param imgUrl
		     * @return
		     */
			public static boolean isJPGEndUrl(String imgUrl) {
				boolean result = false;
				if(imgUrl==null)return result;
				// indexOf > 0 matches ".jpg" anywhere after the first char, not only at the end,
				// so "a.jpg?x=1" gives true.
				if(imgUrl.indexOf(".jpg")>0){
					result = true;
				}

				return result;
			}


		/**
		 * 将dp转化为px
		 * @param context
		 * @param dpValue
		 * @return
		 */
		public static int convertToPx(Context context, int dpValue) {

			float scale = context.getResources().getDisplayMetrics().density;
			// Adds 0.5 away from zero before truncating. At density 1.5, 3 dp gives
			// (int)(4.5+0.5)=5, and -1 dp gives (int)(-1.5-0.5)=-2.
			return (int) (dpValue * scale + (dpValue >= 0 ? 1 : -1) * 0.5f);
		}

	public static float convertToPx(HorizontalSlidingTabStrip mTabStrip, float dpValue) {

		float scale = mTabStrip.getResources().getDisplayMetrics().density;

		// Uses the same rounding as the int overload. The value is cast to int before being
		// returned as a float, so the result is always a whole number.
		return  (int) (dpValue * scale + (dpValue >= 0 ? 1 : -1) * 0.5f);
	}
}
