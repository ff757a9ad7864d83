/*
 * Produces a request signature. A value from SoUtil.getAppSecretan is added to the caller's
 * strings, all are sorted by character code, concatenated, and hashed with SHA-1 into lower-case
 * hex by encryptSHA. singleSort gives listSort its order and defers to chineseCompare where both
 * strings hold differing characters above code 10000 at the same index. shaEncrypt with bytes2Hex
 * is a second SHA-1 hex path that sign does not call.
 */
package com.lorvovel.shinecon.util;

import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringSortSignUtil
{
	// 对list数组中的字符串按asc码大小进行从小到大排序
	public static List<String> listSort(List<String> params)
	{
		// The secret is sorted along with the parameters, so its place in the concatenation
		// depends on their values. A null list signs the secret alone.
		List<String> list = new ArrayList<String>();
		list.add(SoUtil.getAppSecretan());
		if(params != null)
		{
			list.addAll(params);
		}
		String[] listArray = list.toArray(new String[list.size()]);
		String temp;
		// Exchange sort: slot i ends up holding the smallest remaining element under singleSort,
		// using O(n²) comparisons.
		for (int i = 0; i < listArray.length; i++)
		{
			for (int j = i + 1; j < listArray.length; j++)
			{
				if((singleSort(listArray[i], listArray[j])) == 1)
				{
					temp = listArray[i];
					listArray[i] = listArray[j];
					listArray[j] = temp;
				}
			}
		}
		return Arrays.asList(listArray);
	}

	// 按ASCII码比较两个字符串，前者大返回1，前者小返回-1，相等返回0
	public static int singleSort(String a, String b)
	{
		int[] aArray = stringToAscii(a);
		int[] bArray = stringToAscii(b);
		// When a is shorter and every shared index ties, a sorts first, so "ab" comes before
		// "abc".
		if(aArray.length < bArray.length)
		{
			for (int i = 0; i < aArray.length; i++)
			{
				// If chineseCompare returns 0, the loop moves to the next index without comparing
				// raw codes, so two differing characters whose converted first letters match count
				// as equal.
				if (aArray[i]>10000&&bArray[i]>10000&&aArray[i]!=bArray[i]) {
					if (chineseCompare(a, b, i)!=0) {
						return chineseCompare(a, b, i);
					}
				}else {
					if (intCompare(aArray[i], bArray[i])!=0) {
						return intCompare(aArray[i], bArray[i]);
					}
				}
			}
			return -1;
		}
		else
		{
			for (int j = 0; j < bArray.length; j++)
			{
				if (aArray[j]>10000&&bArray[j]>10000&&aArray[j]!=bArray[j]) {
					if (chineseCompare(a, b, j)!=0) {
						return chineseCompare(a, b, j);
					}
				}else {
					if (intCompare(aArray[j], bArray[j])!=0) {
						return intCompare(aArray[j], bArray[j]);
					}
				}
			}
			// When all shared indices tie, the longer string is larger and equal lengths give 0.
			// Example: "b" vs "ab" returns 1 at index 0, because 98 > 97.
			return intCompare(aArray.length, bArray.length);
		}
	}
	
	//字符类型的汉字比较大小
	private static int chineseCompare(String a,String b,int i){
		String chineseA1 = null;
		String chineseB1 = null; 
		// Both branches take the single character at index i.
		if (i>0) {
			chineseA1 = a.substring(i, i+1);
			chineseB1 = b.substring(i, i+1);
		}else {
			chineseA1 = a.substring(0, i+1);
			chineseB1 = b.substring(0, i+1);
		}
		// Compares the code of the first character of CharacterParser.convert's output for each
		// side.
		int[] chineseAarray1=stringToAscii(CharacterParser.convert(chineseA1).substring(0, 1));
		int[] chineseBarray1=stringToAscii(CharacterParser.convert(chineseB1).substring(0, 1));
		System.out.println(CharacterParser.convert(chineseA1).substring(0, 1));
		return intCompare(chineseAarray1[0], chineseBarray1[0]);
	}
	
	// 将字符串转换为ASCII数组
	public static int[] stringToAscii(String value)  
    {  
        char[] chars = value.toCharArray(); 
        int[] charTemp = new int[chars.length];
        for (int i = 0; i < chars.length; i++)  
        {   
        	charTemp[i] = (int)chars[i];
        }  
        return charTemp;  
    }  
    
    /**
     * shaEncrypt:对字符串做SHA-1摘要并转换为16进制字符串. <br/>
     *
     * @param strSrc 源字符串
     * @return 16进制摘要，不支持SHA-1时返回null
     */
    public static String shaEncrypt(String strSrc)
	{
	    MessageDigest md = null;
	    String strDes = null;
	
	    // getBytes uses the platform default charset, and encryptSHA does the same.
	    byte[] bt = strSrc.getBytes();
	    try
		{
			md = MessageDigest.getInstance("SHA-1");
			md.update(bt);
			strDes = bytes2Hex(md.digest()); // to HexString
		}
		catch (NoSuchAlgorithmException e)
		{
		    return null;
		}
	    return strDes;
	}

	/**
	 * bytes2Hex:byte转换16进制字符串. <br/>
	 * 
	 * @param bts 字节数组
	 * @return 16进制字符串
	 */
	public static String bytes2Hex(byte[] bts)
	{
	    String des = "";
	    String tmp = null;
	    for (int i = 0; i < bts.length; i++) {
		// Masking with 0xFF maps a negative byte to 0–255; byte 0x0a gives "a", which is padded to
		// "0a".
		tmp = (Integer.toHexString(bts[i] & 0xFF));
		if (tmp.length() == 1) {
		    des += "0";
		}
		des += tmp;
	    }
	    return des;
	}
	
	public static String sign(List<String> params) {
		List<String> likstr = listSort(params);
		StringBuilder returnPramas = new StringBuilder();
		for (String string : likstr) {
			returnPramas.append(string);
		}
		String encryStr = returnPramas.toString();
		return encryptSHA(encryStr);
	}
	

	private static int intCompare(int a, int b)
	{
	    if (a > b) {
		return 1;
	    } else if (a < b) {
		return -1;
	    } else {
		return 0;
	    }
	}
	
	private static final String[] hexDigits = {"0", "1", "2", "3", "4",  
        "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};  
	  
	/** 
	* 对字符串做SHA-1摘要
	* @param decript 源字符串
	* @return 16进制摘要，空串或不支持SHA-1时返回空串
	*/
	public static String encryptSHA(String decript) {  
		// Null or empty input yields "" rather than the digest of an empty string.
		if (TextUtils.isEmpty(decript)) {
			return "";
		}
		MessageDigest digest;
	    try {  
	        digest = MessageDigest.getInstance("SHA-1");  
	    } catch (NoSuchAlgorithmException e1) {  
	    	Log.i("error", "no supper sha-1");
	        return "";  
	    }  
	    digest.update(decript.getBytes());  
	    return byteArrayToHexString(digest.digest());  
	}  
	

	/** 
	* 将字节数组转换为十六进制字符串 
	* @param baByte 字节数组 
	* @return 十六进制字符串 
	*/  
	private static String byteArrayToHexString(byte[] baByte) {  
	    StringBuffer sBuffer = new StringBuffer();  
		for (int i = 0; i < baByte.length; ++i) {  
		    sBuffer.append(byteToHexString(baByte[i]));  
		}  
		return sBuffer.toString();  
	}  
	

	/** 
	* 将字节转换为十六进制字符串 
	* @param bByte 字节 
	* @return 字符串 
	*/  
	private static String byteToHexString(byte bByte) {  
		int iT = bByte;  
		// Maps a signed byte to 0–255, so -5 becomes 251 and gives "f" + "b" = "fb".
		if (iT < 0) iT += 256;  
		return hexDigits[iT / 16] + hexDigits[iT % 16];  
	} 
}
