/*
 * Lays out products two per RecyclerView row, with the second cell hidden on a final row that has
 * only one product. The type given at construction picks one of two row layouts. Both are bound
 * through the same ViewHolder, so each layout must define every view id it looks up. getItemCount
 * rounds half the list size up, and onBindViewHolder always fills the left cell but fills the
 * right cell only when its index exists. Clicks on either cell report the list index, not the row
 * position, to the ActionInterface.
 */
package com.syratra.taoquanb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syratra.taoquanb.R;
import com.syratra.taoquanb.imageloader.GlideImageLoader;
import com.syratra.taoquanb.util.SomeUtil;
import com.syratra.taoquanb.vo.ProductsBean;

import java.util.List;

public class ProductsRecyclerAdapter extends RecyclerView.Adapter<ProductsRecyclerAdapter.ViewHolder> {

    private List<ProductsBean.DataBean.ListBean> list;
    private Context context;
    private LinearLayout.LayoutParams params;
    /**
     * A value of 0 selects recyclerview_goods_item_0 in onCreateViewHolder, and any other value
     * selects recyclerview_goods_item_1.
     */
    private int type = 0;

    public ProductsRecyclerAdapter(Context context, List<ProductsBean.DataBean.ListBean> list, LinearLayout.LayoutParams params, int type) {
        this.context = context;
        this.list = list;
        this.params = params;
        this.type = type;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_1;
        private ImageView iv_product;
        private TextView tv_desc;
        private TextView tv_price_old;
        private TextView tv_price;
        private TextView tv_sale_num;
        private TextView tv_price_coupon;
        private TextView tv_sale_str;
        private LinearLayout ll_2;
        private ImageView iv_product2;
        private TextView tv_desc2;
        private TextView tv_price_old2;
        private TextView tv_price2;
        private TextView tv_sale_num2;
        private TextView tv_price_coupon2;
        private TextView tv_sale_str2;

        /**
         * Looks up the views of both cells. The ids ending in 2 belong to the right-hand cell, and
         * both images receive the shared params. A missing iv_product or iv_product2 id makes the
         * setLayoutParams calls fail.
         */
        public ViewHolder(View view) {
            super(view);
            ll_1 = (LinearLayout) view.findViewById(R.id.product_cell_layout1);
            iv_product = (ImageView) view.findViewById(R.id.iv_product);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_price_old = (TextView) view.findViewById(R.id.tv_price_old);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_sale_num = (TextView) view.findViewById(R.id.tv_sale_num);
            tv_price_coupon = (TextView) view.findViewById(R.id.tv_price_coupon);
            tv_sale_str = (TextView) view.findViewById(R.id.tv_sale_str);
            ll_2 = (LinearLayout) view.findViewById(R.id.product_cell_layout2);
            iv_product2 = (ImageView) view.findViewById(R.id.iv_product2);
            tv_desc2 = (TextView) view.findViewById(R.id.tv_desc2);
            tv_price_old2 = (TextView) view.findViewById(R.id.tv_price_old2);
            tv_price2 = (TextView) view.findViewById(R.id.tv_price2);
            tv_sale_num2 = (TextView) view.findViewById(R.id.tv_sale_num2);
            tv_price_coupon2 = (TextView) view.findViewById(R.id.tv_price_coupon2);
            tv_sale_str2 = (TextView) view.findViewById(R.id.tv_sale_str2);
            iv_product.setLayoutParams(params);
            iv_product2.setLayoutParams(params);
        }
    }

    @Override
    public ProductsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used. Every row comes from the layout chosen by type, so all rows of one
        // adapter share a layout.
        View view = type == 0 ? View.inflate(context, R.layout.recyclerview_goods_item_0, null)
                : View.inflate(context, R.layout.recyclerview_goods_item_1, null);
        return new ProductsRecyclerAdapter.ViewHolder(view);
    }

    // Each row shows two products: list[position * 2] and list[position * 2 + 1]
    @Override
    public void onBindViewHolder(final ProductsRecyclerAdapter.ViewHolder holder, final int position) {
        // The index position * 2 always exists because getItemCount rounds up. For example, 5
        // items give rows 0 to 2, and row 2 reads index 4.
        final ProductsBean.DataBean.ListBean itm = list.get(position * 2);
        // A URL accepted by isJPGEndUrl gets the "_400x400.jpg" suffix, and any other URL is
        // loaded unchanged.
        String picUrl = SomeUtil.isJPGEndUrl(itm.getPic()) ? itm.getPic() + "_400x400.jpg" : itm.getPic();
        GlideImageLoader.getInstance().displayImage(context, picUrl, holder.iv_product, true, 4);
        holder.tv_desc.setText(itm.getD_title());
        holder.tv_price_old.setText(String.format(context.getString(R.string.price_format), itm.getOrg_Price()));
        // Values above 10000 are shown in ten-thousands: "32000" gives 3.2 for
        // get1PointDoubleString, wrapped as 已销…万件. Other values are printed verbatim with 件.
        if (SomeUtil.isNumeric(itm.getSales_num()) && Double.valueOf(itm.getSales_num()) > 10000) {
            holder.tv_sale_num.setText("已销" + SomeUtil.get1PointDoubleString(Double.valueOf(itm.getSales_num()) / 10000) + "万件");
        } else {
            holder.tv_sale_num.setText("已销" + itm.getSales_num() + "件");
        }
        if (SomeUtil.isNumeric(itm.getTwoHoursSale()) && Double.valueOf(itm.getTwoHoursSale()) > 10000) {
            holder.tv_sale_str.setText("近2小时热销" + SomeUtil.get1PointDoubleString(Double.valueOf(itm.getTwoHoursSale()) / 10000) + "万件");
        } else {
            holder.tv_sale_str.setText("近2小时热销" + itm.getTwoHoursSale() + "件");
        }
        holder.tv_price.setText(itm.getPrice());
        holder.tv_price_coupon.setText(itm.getQuan_price() + "元券");
        // Reset to visible first because a recycled holder may have hidden its right cell while it
        // last showed a final odd row.
        holder.ll_2.setVisibility(View.VISIBLE);
        // With 5 items, row 2 checks 5 < 5, which fails, so the right cell is hidden. Rows 0 and 1
        // show indices 1 and 3 on the right.
        if (position * 2 + 1 < list.size()) {
            final ProductsBean.DataBean.ListBean itm2 = list.get(position * 2 + 1);
            String picUrl2 = SomeUtil.isJPGEndUrl(itm2.getPic()) ? itm2.getPic() + "_400x400.jpg" : itm2.getPic();
            GlideImageLoader.getInstance().displayImage(context, picUrl2, holder.iv_product2, true, 4);
            holder.tv_desc2.setText(itm2.getD_title());
            holder.tv_price_old2.setText(String.format(context.getString(R.string.price_format), itm2.getOrg_Price()));
            // Uses the same ten-thousand scaling as the left cell, applied to the second product.
            if (SomeUtil.isNumeric(itm2.getSales_num()) && Double.valueOf(itm2.getSales_num()) > 10000) {
                holder.tv_sale_num2.setText("已销" + SomeUtil.get1PointDoubleString(Double.valueOf(itm2.getSales_num()) / 10000) + "万件");
            } else {
                holder.tv_sale_num2.setText("已销" + itm2.getSales_num() + "件");
            }
            if (SomeUtil.isNumeric(itm2.getTwoHoursSale()) && Double.valueOf(itm2.getTwoHoursSale()) > 10000) {
                holder.tv_sale_str2.setText("近2小时热销" + SomeUtil.get1PointDoubleString(Double.valueOf(itm2.getTwoHoursSale()) / 10000) + "万件");
            } else {
                holder.tv_sale_str2.setText("近2小时热销" + itm2.getTwoHoursSale() + "件");
            }
            holder.tv_price2.setText(itm2.getPrice());
            holder.tv_price_coupon2.setText(itm2.getQuan_price() + "元券");
        } else {
            // GONE also frees the cell's space, and a gone view receives no touches, so the ll_2
            // listener below cannot fire for a missing index.
            holder.ll_2.setVisibility(View.GONE);
        }
        holder.ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the list index, not the row: tapping the left cell of row 3 sends 6.
                // actionInterface must be set before any click.
                actionInterface.doChoseProduct(position * 2);

            }
        });
        holder.ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right cell of row 3 sends 7, an index into the same list the adapter was
                // built with.
                actionInterface.doChoseProduct(position * 2 + 1);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so onBindViewHolder never indexes it.
        if (list == null || list.size() == 0) {
            return 0;
        }
        // Rounds half the size up: 6 items give 3 rows, and 7 items give 7 / 2 + 1 = 4 rows, the
        // last with only a left cell.
        return list.size() % 2 == 0 ? list.size() / 2 : list.size() / 2 + 1;
    }


    public interface ActionInterface {
        void doChoseProduct(int position);

    }

    private ActionInterface actionInterface;

    public void setActionInterface(ActionInterface actionInterface) {
        this.actionInterface = actionInterface;
    }

}
