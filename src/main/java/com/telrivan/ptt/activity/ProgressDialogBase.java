/*
 * Static helpers that build, show and dismiss app-wide MaterialDialog instances with the app font
 * and the light theme. Each show method stores its dialog in one of two shared static fields, and
 * the matching hide method dismisses whatever that field holds at that moment. A hide therefore
 * reaches only the most recently shown dialog of its kind. The progress dialog and the message
 * dialogs use separate fields, so either can be dismissed without touching the other.
 */
package com.telrivan.ptt.activity;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

import androidx.annotation.VisibleForTesting;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.ptt.R;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.fragment.CategoriesFragment;

public class ProgressDialogBase {

    /**
     * Last dialog built by showProgressDialog; each call replaces it, so an earlier progress
     * dialog still on screen can no longer be reached by hideProgressDialog.
     */
    @VisibleForTesting
    public static MaterialDialog mProgressDialog;
    /**
     * Last message dialog from showDialog, showDialogBook or showDialogNetwork; all three
     * overwrite it.
     */
    @VisibleForTesting
    public static MaterialDialog mDialog;

    /**
     * Does nothing before the first show, or when the dialog has already been dismissed.
     */
    public static void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public static void showProgressDialog(Context context) {
        // The spinner is indeterminate and cancelable(false) ignores back presses and outside
        // taps, so every show must be paired with a later hideProgressDialog.
        mProgressDialog = new MaterialDialog.Builder(context)
                .typeface(MyApplication.font(context), MyApplication.font(context))
                .content(R.string.app_please)
                .progress(true, 0)
                .cancelable(false)
                .theme(Theme.LIGHT)
                .widgetColorRes(R.color.colorAccent)
                .progressIndeterminateStyle(false)
                .build();

        // getDimension already returns pixels scaled for the screen density, so the size is passed
        // as COMPLEX_UNIT_PX; the default sp unit of setTextSize would scale it a second time.
        mProgressDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_dialog_title));
        mProgressDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_dialog_content));
        mProgressDialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_dialog_content));
        mProgressDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_dialog_content));

        mProgressDialog.show();
    }

    public static void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public static void showDialog(Context context, String content, String positiveText) {

        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .typeface(MyApplication.font(context), MyApplication.font(context))
                .title(R.string.app_name)
                .content(content)
                .positiveText(positiveText)
                .theme(Theme.LIGHT)
                .build();

        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_dialog_title));
        dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_dialog_content));


        // Stored only after sizing, so the field never holds a half-configured dialog when
        // hideDialog runs.
        mDialog = dialog;

        mDialog.show();

    }

    /**
     * Same as showDialog, except that the title comes from app_title_book.
     */
    public static void showDialogBook(Context context, String content, String positiveText) {

        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .typeface(MyApplication.font(context), MyApplication.font(context))
                .title(R.string.app_title_book)
                .content(content)
                .positiveText(positiveText)
                .theme(Theme.LIGHT)
                .build();

        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_dialog_title));
        dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_dialog_content));


        mDialog = dialog;

        mDialog.show();

    }

    /**
     * Unlike the other two message dialogs, its text keeps the library's default sizes, and its
     * positive button leaves for MainActivity.
     */
    public static void showDialogNetwork(final Context context, String content, String positiveText) {

        mDialog = new MaterialDialog.Builder(context)
                .typeface(MyApplication.font(context), MyApplication.font(context))
                .title(R.string.app_name)
                .content(content)
                .positiveText(positiveText)
                .theme(Theme.LIGHT)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // context is captured by the callback and used only when the button is
                        // pressed, so it must still be able to start activities at that later
                        // time.
                        final Intent intent = new Intent(context, MainActivity.class);
                        context.startActivity(intent);
                        // The fragment is constructed here only to call cancelDetailRequest on it.
                        new CategoriesFragment().cancelDetailRequest();
                    }
                })
                .build();

        mDialog.show();

    }

}
