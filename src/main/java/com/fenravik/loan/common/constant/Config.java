/*
 * Reads settings from the SystemConfig resource bundle once, at class load, into public string
 * constants such as upload paths and the site URL. get looks up one key. When the key is missing,
 * it logs the failure at debug level, prints the stack trace and returns an empty string instead
 * of throwing. Static fields initialise in textual order, so bundle and logger must stay declared
 * above the constants that call get. Otherwise a missing key would reach a null logger.
 */
package com.fenravik.loan.common.constant;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Config {
	private static ResourceBundle bundle = ResourceBundle.getBundle("SystemConfig");
	private static final Logger logger = LoggerFactory.getLogger(Config.class);
	public static final String PRODUCT_SELECTION_FILE_PATH = Config.get("UploadFile.Selection.file.path");
	public static final String PRODUCT_SELECTION_FILE_TEMP_PATH = Config.get("UploadFile.Selection.file.temp.path");
	public static final String WEB_FILE_APPLICAITON_ID = Config.get("UploadFile.Applicaiton.ID");
	public static final String WEB_FILE_ROOT_DIR = Config.get("UploadFile.Root.Dir");
	public static final String SITE_URL = Config.get("site.url");
	/**
	 * Built by joining two lookups. If either key is missing, its part is just empty, so the
	 * result may be only the other part.
	 */
	public static final String ATTESTATION_IMAGE_PATH = PRODUCT_SELECTION_FILE_PATH + Config.get("attestation.image.path");
	public static final String EXCEL_TEMPLATE = Config.get("exceltemplate");
	public static final String GENERATE = Config.get("generate");
	public static final String GENERATES = Config.get("generates");

	public static String get(String key)
	{
		// The empty string is the fallback result, so callers cannot tell a missing key from a key
		// set to empty.
		String message = "";
		try
		{
			message = bundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			logger.debug("property error");
			logger.debug(new StringBuilder("error:").append(e.getMessage()).toString());
			logger.debug(new StringBuilder("key:").append(key).toString());
			e.printStackTrace();
		}
		return message;
	}
}
