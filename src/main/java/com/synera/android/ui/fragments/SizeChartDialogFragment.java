/*
 * A dialog that draws a size table from a serialized SizeChart in its arguments, with an optional
 * image above it. Both factories go through withArguments, which stores the chart in the caller's
 * bundle or a new one. onCreateView then reads the image URL and the chart back out. It builds one
 * TableRow per list of cells, with the header row first and in bold.
 */
package com.synera.android.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.synera.android.R;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.models.productDetail.SizeChart;

import java.util.List;

/**
 * The size table of a stitching option (or of the variants, see VariantSizeChartDialogFragment),
 * under the "stitchingInfoImage" of the arguments when there is one.
 */
public class SizeChartDialogFragment extends DialogFragment {

    public static SizeChartDialogFragment newInstance(Bundle bundle, SizeChart sizeChart) {
        return withArguments(new SizeChartDialogFragment(), bundle, sizeChart);
    }

    /**
     * Generic so that a subclass factory gets its own type back. The given bundle is written into
     * and becomes the arguments, so extras such as "stitchingInfoImage" must be put in it
     * beforehand.
     */
    static <T extends SizeChartDialogFragment> T withArguments(T fragment, Bundle bundle, SizeChart sizeChart) {
        Bundle args = bundle != null ? bundle : new Bundle();
        args.putSerializable("sizeChart", sizeChart);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_size_chart, container, false);
        String image = getArguments().getString("stitchingInfoImage");
        // The image view stays hidden when the image URL is absent or blank.
        if (!StringUtils.isBlank(image)) {
            ImageView imageView = view.findViewById(R.id.stitchingInfoImageView);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(Utils.addHttpSchemeIfMissing(image)).into(imageView);
        }
        SizeChart sizeChart = (SizeChart) getArguments().getSerializable("sizeChart");
        if (sizeChart != null) {
            TableLayout table = view.findViewById(R.id.sizeChartTable);
            // addRow skips a null list, so a chart with null rows shows only its header, and null
            // headers leave just the body rows.
            addRow(table, sizeChart.getHeaders(), true);
            if (sizeChart.getRows() != null) {
                for (List<String> row : sizeChart.getRows()) addRow(table, row, false);
            }
        }
        view.findViewById(R.id.closeButton).setOnClickListener(v -> dismiss());
        return view;
    }

    private void addRow(TableLayout table, List<String> cells, boolean header) {
        if (cells == null) return;
        TableRow row = new TableRow(table.getContext());
        // 6dp is converted to pixels and applied on all four sides of every cell.
        int padding = DensityUtils.getPxFromDp(6);
        for (String cell : cells) {
            TextView textView = new TextView(table.getContext());
            textView.setText(cell);
            textView.setPadding(padding, padding, padding, padding);
            // Only header cells are bold; body cells keep the default typeface.
            if (header) textView.setTypeface(null, Typeface.BOLD);
            row.addView(textView);
        }
        table.addView(row);
    }
}
