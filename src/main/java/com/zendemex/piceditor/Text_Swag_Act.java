/*
 * Shows the crop from Utils.bits with a text laid over it inside a FrameLayout. Each edit is
 * copied into the overlay. A tap in the colour grid recolours the overlay and stores the pick in
 * Utils.colorPosition, which onCreate reads back the next time this screen opens. On done, the
 * frame is drawn, picture and text together, into a new bitmap that is left in Utils.ex_bit, and
 * then Image_View_Show_Activity starts.
 */
package com.zendemex.piceditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendemex.piceditor.adpter.ColorGridAdapter;

/**
 * Puts a text over the crop left in Utils.bits, in a colour picked from a grid, and hands the
 * composed image on to Image_View_Show_Activity through Utils.ex_bit.
 */
public class Text_Swag_Act extends Activity {
    /**
     * The frame that holds both the image and the text overlay; done() draws it as one whole.
     */
    FrameLayout fl;
    TextView textOver;
    EditText editText;
    GridView colorGrid;
    ColorGridAdapter colorAdapter;
    /**
     * Text colours from the text_colors resource; both the grid position and Utils.colorPosition
     * index into this array.
     */
    int[] colors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_swag);
        fl = findViewById(R.id.frame);
        ((ImageView) findViewById(R.id.image)).setImageBitmap(Utils.bits);
        textOver = findViewById(R.id.text_over);
        editText = findViewById(R.id.edit_text);
        colorGrid = findViewById(R.id.color_grid);

        colors = getResources().getIntArray(R.array.text_colors);
        // Reapplies the colour that was picked last, which is kept in Utils from one screen to the
        // next.
        textOver.setTextColor(colors[Utils.colorPosition]);
        colorAdapter = new ColorGridAdapter(this, colors);
        colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.colorPosition = position;
                textOver.setTextColor(colors[position]);
                // Rebinds the grid cells after the pick changes.
                colorAdapter.notifyDataSetChanged();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors every edit into the overlay, so the overlay's text is what done() tests
                // and draws.
                textOver.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    /**
     * Draws the image with its text into one bitmap; with no text the crop goes on unchanged.
     */
    private void done() {
        // With an empty overlay, the frame is not drawn and the original bitmap is passed on
        // unchanged.
        if (textOver.getText().length() == 0) {
            Utils.ex_bit = Utils.bits;
        } else {
            // The bitmap is sized to the frame as laid out on screen, not to Utils.bits, so the
            // output has the view's pixel size. The frame must already be laid out, because
            // Bitmap.createBitmap rejects a width or height of zero.
            Bitmap composed = Bitmap.createBitmap(fl.getWidth(), fl.getHeight(), Bitmap.Config.ARGB_8888);
            fl.draw(new Canvas(composed));
            Utils.ex_bit = composed;
        }
        // This screen is not finished, so it stays in the back stack behind the viewer.
        startActivity(new Intent(this, Image_View_Show_Activity.class));
    }
}
