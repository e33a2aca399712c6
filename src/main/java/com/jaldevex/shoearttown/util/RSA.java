/*
 * Signs and verifies strings with RSA using keys held as Base64 strings, decoded through a Base64
 * class in the same package. sign reads PRIVATE_KEY as PKCS#8, signs the content's bytes in the
 * given charset and returns the signature in Base64. verify reads PUCLIC_KEY as X.509, decodes the
 * Base64 signature and checks it over the same bytes. Neither method throws: any exception is
 * printed, then sign returns null and verify returns false.
 */
package com.jaldevex.shoearttown.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RSA
{

	/**
	 * sign and verify both use this algorithm, so a signature verifies only when the signer used
	 * MD5withRSA and the matching key pair.
	 */
	public static final String SIGN_ALGORITHMS = "MD5withRSA";
    /** 

     * RSA签名 

     * @param content 待签名数据 

     * @param input_charset 编码格式 

     * @return 签名值 

    */  

    public static String sign(String content, String input_charset)
    {
        try 
        {
        	byte[] keyByte = Base64.decode(PRIVATE_KEY);
        	
        	PKCS8EncodedKeySpec priPKCS8 	= new PKCS8EncodedKeySpec(keyByte); 
        	KeyFactory keyf 				= KeyFactory.getInstance("RSA");
        	PrivateKey priKey 				= keyf.generatePrivate(priPKCS8);

        	java.security.Signature signature = java.security.Signature
        		.getInstance(SIGN_ALGORITHMS);

        	signature.initSign(priKey);
        	// The signer and the verifier must use the same charset: for non-ASCII text, two
        	// encodings give different bytes and so a different signature.
        	signature.update(content.getBytes(input_charset));

        	return Base64.encode(signature.sign());
        									
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
        
        return null;
    }

    
    /** 

    * RSA验签名检查 

    * @param content 待签名数据 

    * @param sign 签名值 

    * @param input_charset 编码格式   
    * @return 布尔值 

    */  

    public static boolean verify(String content, String sign, String input_charset)
    {
        try 
        {
        	KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        	byte[] encodedKey = Base64.decode(PUCLIC_KEY);
        	
        	PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

        	java.security.Signature signature = java.security.Signature
				.getInstance(SIGN_ALGORITHMS);

        	signature.initVerify(pubKey);
        	signature.update( content.getBytes(input_charset) );
        	byte[] decode = Base64.decode(sign);
        	
        	// Returns false, without throwing, when the signature was made over different bytes or
        	// with another key.
        	return signature.verify( decode );
        	
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
        
        return false;
    }
    
    public static final String PUCLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkNpd6plrEJZwCUIJcyhR2EyQymz/oqRIe5AZtGrQE7tvHUriXLnT7bbI4cqq6p/9AbUcdEvI3JIX4y7oXANDsJQsB1s3/My3SL5BLx7Z42VXtnSUTjKg/4OMbZFaKNNUZgVFm8oinh+vKmid3UHPQvNhzDBXnAlWOazmyTYa12sRTTwyTYylKza4Ce8/z2GB1ZeoV4WyBk5p5ueqKOu4kfSF4P07hPCV6WgFkoQRNOIhNU5b+sHe3QWBURNO61zpYmWe/EKzM1caZK5v8zc+9dT5RN/iDcnvw2An4CRbS96NO1YoAN6nnsKDUc8wbfBckar7iRB6MerqABgJp/xBxwIDAQAB";   	  
    
    public static final String PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
    
}
