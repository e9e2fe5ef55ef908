/*
 * Shows the rows of the local shelf table in a list and opens a tapped row's file in another app.
 * loadShelf copies each cursor row into the shared shelf list, which ShelfAdapter reads by
 * position, and then refreshes the adapter and the empty label. It runs on every resume and on
 * every change of the order radio group, and the order field holds the clause it passes to
 * MyDbHelper.getShelf. onCreateView must run before loadShelf, because loadShelf uses adapter and
 * txtEmpty.
 */
package com.telrivan.ptt.fragment;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telrivan.ptt.R;
import com.telrivan.ptt.helper.MyDbHelper;
import com.telrivan.ptt.json.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The shelf tab: the items downloaded to this device, newest first or by title. A tap opens the
 * item's file in a viewer app.
 */
public class MyShelfFragment extends Fragment {

    /**
     * Shared with ShelfAdapter and refilled in place, so the adapter always reads this same list
     * object.
     */
    private final List<ContentValues> shelf = new ArrayList<>();
    private ShelfAdapter adapter;
    private TextView txtEmpty;
    /**
     * MyDbHelper.getShelf appends this text straight after the table name, so the clause has to
     * bring its own leading space.
     */
    private String order = Constant.TAG_ORDER_DATE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_shelf, container, false);
        txtEmpty = view.findViewById(R.id.txt_empty);
        RecyclerView recyclerShelf = view.findViewById(R.id.recycler_shelf);
        adapter = new ShelfAdapter();
        recyclerShelf.setAdapter(adapter);
        RadioGroup radioOrder = view.findViewById(R.id.radio_order);
        radioOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id falls back to date order, including -1 when the group's
                // check is cleared.
                order = checkedId == R.id.radio_title ? Constant.TAG_ORDER_TITLE : Constant.TAG_ORDER_DATE;
                loadShelf();
            }
        });
        return view;
    }

    /**
     * Read again on every return, so an item downloaded meanwhile is listed.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadShelf();
    }

    private void loadShelf() {
        // Clearing first means a query that returns no rows leaves the list empty, and txtEmpty is
        // then shown.
        shelf.clear();
        MyDbHelper dbHelper = new MyDbHelper(getActivity());
        Cursor cursor = dbHelper.getShelf(order);
        while (cursor.moveToNext()) {
            ContentValues row = new ContentValues();
            // Each row's columns are copied by name into their own ContentValues, so the adapter
            // can still read "title" or "file_path" after the cursor is closed.
            DatabaseUtils.cursorRowToContentValues(cursor, row);
            shelf.add(row);
        }
        cursor.close();
        dbHelper.close();
        // The adapter is refreshed only after the cursor and the helper are closed, so binding
        // never touches the database.
        adapter.notifyDataSetChanged();
        txtEmpty.setVisibility(shelf.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Hands the file to a viewer through the app's FileProvider, with read permission.
     */
    private void openFile(String filePath) {
        File file = new File(filePath);
        // The authority string has to match a FileProvider the app declares, and getUriForFile
        // throws for a file outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(getActivity(), "com.telrivan.ptt.provider", file);
        // The extension is the text after the last dot, lower-cased: "Book.PDF" gives "pdf". A
        // name with no dot gives index -1, so substring(0) returns the whole name.
        String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
        // Without this flag the receiving app could not read the content URI it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.shelf_no_viewer, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A non-static inner class, so that it can read the fragment's shelf list and call openFile.
     */
    private class ShelfAdapter extends RecyclerView.Adapter<ShelfAdapter.ShelfHolder> {

        @Override
        public ShelfHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShelfHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_shelf, parent, false));
        }

        @Override
        public void onBindViewHolder(ShelfHolder holder, int position) {
            // Captured as final for the click listener, which is set again on every bind, so a
            // recycled row always opens the file of the row it shows now.
            final ContentValues row = shelf.get(position);
            holder.txtTitle.setText(row.getAsString("title"));
            holder.txtDate.setText(row.getAsString("shelf_created_date"));
            // The stored cover_image string goes straight to Glide, which loads it as a URL or a
            // path.
            Glide.with(getActivity()).load(row.getAsString("cover_image")).into(holder.imgCover);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFile(row.getAsString("file_path"));
                }
            });
        }

        @Override
        public int getItemCount() {
            return shelf.size();
        }

        class ShelfHolder extends RecyclerView.ViewHolder {
            final ImageView imgCover;
            final TextView txtTitle;
            final TextView txtDate;

            ShelfHolder(View view) {
                super(view);
                imgCover = view.findViewById(R.id.img_cover);
                txtTitle = view.findViewById(R.id.txt_title);
                txtDate = view.findViewById(R.id.txt_date);
            }
        }
    }
}
