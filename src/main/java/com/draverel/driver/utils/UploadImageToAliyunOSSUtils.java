package com.draverel.driver.utils;

/**
 * Declares no fields or methods.
 */
public class UploadImageToAliyunOSSUtils {

}
