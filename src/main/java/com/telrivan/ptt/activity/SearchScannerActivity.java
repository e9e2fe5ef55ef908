package com.telrivan.ptt.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The barcode scanner that IntentIntegrator starts; it hands the scanned code back to the caller
 * the standard way (SCAN_RESULT in the result intent).
 */
public class SearchScannerActivity extends CaptureActivity {
}
