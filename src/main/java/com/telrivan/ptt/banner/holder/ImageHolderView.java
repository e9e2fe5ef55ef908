/*
 * Draws one banner page from a BannerData entry. createView builds the view for the constructor's
 * mode and keeps references to its image and title views, then UpdateUI loads the image with Glide
 * and sets the title. Because those references are fields overwritten by createView, each instance
 * serves one page, matching the pager adapter's new holder per page.
 */
package com.telrivan.ptt.banner.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrivan.ptt.R;
import com.telrivan.ptt.json.BannerData;
import com.telrivan.ptt.json.Constant;

/**
 * A banner page: the page's image (cover_image_actual, else cover_image_thumb). In mode
 * Constant.TAG_MODE_HELP the page also shows its title under the whole image; in mode
 * Constant.TAG_MODE_BANNER the image fills the page.
 */
public class ImageHolderView implements Holder<BannerData> {

    private final int mode;
    private ImageView imageView;
    private TextView txtTitle;

    public ImageHolderView(int mode) {
        this.mode = mode;
    }

    @Override
    public View createView(Context context) {
        // Any mode other than the help mode falls through to the bare cropped image.
        if (mode == Constant.TAG_MODE_HELP) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_help_page, null);
            imageView = view.findViewById(R.id.imgHelp);
            txtTitle = view.findViewById(R.id.txtHelpTitle);
            return view;
        }
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerData data) {
        // The thumbnail is used only when the actual image URL is null; an empty actual URL is
        // still passed to Glide.
        String image = data.getCover_image_actual() != null ? data.getCover_image_actual() : data.getCover_image_thumb();
        Glide.with(context).load(image)
                .placeholder(R.color.colorbanner)
                .error(R.color.colorbanner)
                .into(imageView);
        // txtTitle is set only by the help-mode layout, so in banner mode no title is written.
        if (txtTitle != null) {
            txtTitle.setText(data.getTitle());
        }
    }
}
