/*
 * Fills a GridView with square thumbnails, one per entry of the given list, each fetched by
 * Picasso from the entry's image URL. Tapping a cell starts Detail with that entry's detail page
 * URL under MainActivity.KEYSENDURL. The item id is simply the position.
 */
package com.zenroro.oza.takizawa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterGridNew extends BaseAdapter {
    Context mContext;
    ArrayList<ShowList.itemMain> listItem;
    int columnWidth;

    public AdapterGridNew(Context mContext, ArrayList<ShowList.itemMain> listItem, int columnWidth) {
        this.mContext = mContext;
        this.listItem = listItem;
        this.columnWidth = columnWidth;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to ImageView, so the grid must only hand back cells
        // this adapter made.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            // Cells are columnWidth by columnWidth, so the caller's width decides how many fit a
            // row.
            imageView.setLayoutParams(new GridView.LayoutParams(columnWidth, columnWidth));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.DKGRAY);
        }
        // Picasso drops any earlier pending load aimed at a reused view, so a recycled cell ends
        // up showing only its current item.
        Picasso.with(mContext).load(listItem.get(position).getUrlImage()).into(imageView);
        // The listener is set again on every call so a recycled cell opens the item at its new
        // position, not the one it first showed.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Detail.class);
                intent.putExtra(MainActivity.KEYSENDURL, listItem.get(position).getUrlPageDetail());
                mContext.startActivity(intent);
            }
        });
        return imageView;
    }
}
