/*
 * Names the sources a scan intent can come from, plus NONE.
 */
package com.jaldevex.shoearttown.zxing.android;

public enum IntentSource {

  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE

}
