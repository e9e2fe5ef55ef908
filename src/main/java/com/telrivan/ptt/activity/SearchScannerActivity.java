package com.telrivan.ptt.activity;

/** Placeholder: its screen's issue writes it. */
public class SearchScannerActivity extends BaseActivity {
}
