package com.jaldevex.shoearttown.activity;

/** 发布职位: the web page screen with the caller's "title" and "url". */
public class PushJobActivity extends WebViewActivity {
}
