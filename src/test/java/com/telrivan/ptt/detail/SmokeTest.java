package com.telrivan.ptt.detail;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h3000dp")
public class SmokeTest {
    static final String JSON = "{\"status\":\"success\",\"result\":{\"type\":\"book\",\"parent_aid\":\"123\",\"product_main_aid\":\"3\",\"is_on_myshelf\":0,"
        + "\"review_point\":\"4\",\"title\":\"T\",\"author\":\"A\",\"description\":\"D\",\"cover_image\":\"http://localhost/x.png\",\"publish_date\":\"2020-01-31\","
        + "\"publisher_name\":\"P\",\"category_list\":[\"Novel\"],"
        + "\"biblio_field_result\":[{\"tag\":\"300\",\"product_main_field_cid\":\"total_page\",\"field_data\":\"120\"}],"
        + "\"copy_list\":[{\"copy_aid\":\"55\",\"copy_title\":\" (c.1)\",\"copy_shelf_location_name\":\"L\",\"copy_is_ebook\":\"1\",\"copy_ebook_concurrence\":\"0\","
        + "\"my_queue\":0,\"copy_barcode\":\"B1\",\"playlist\":[],"
        + "\"shelf_available\":{\"is_on_myshelf\":0,\"is_available\":1,\"remain\":1.0,\"description\":\"1 available\",\"description_th\":\"x\",\"my_queue\":0,\"my_transaction_txt\":\"\"}}]}}";

    @Test
    public void shows() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
            .putExtra("Detail", JSON).putExtra("type", "book").putExtra("parent_aid", "123");
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        System.out.println("children " + rv.getChildCount());
        assertEquals("T", ((TextView) a.findViewById(R.id.txtTitle)).getText().toString());
        System.out.println(((Button) a.findViewById(R.id.btnDownload)).getText());
    }
}
