/*
 * Shows a product list two items per row in a RecyclerView, with row p binding list indexes 2p and
 * 2p+1. getItemCount rounds the list size up to whole rows, and onBindViewHolder hides the second
 * cell when an odd-sized list leaves the last row without a partner. Each cell shows an image, a
 * description prefixed by a shipping icon, a struck-through reserve price and a current price. A
 * tap passes the item's list index to the ActionInterface set through setActionInterface.
 */
package com.syratra.taoquanb.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syratra.taoquanb.R;
import com.syratra.taoquanb.imageloader.GlideImageLoader;
import com.syratra.taoquanb.util.SomeUtil;
import com.syratra.taoquanb.vo.BrowseProductsBean;

import java.util.List;

public class CateProductsRecyclerAdapter extends RecyclerView.Adapter<CateProductsRecyclerAdapter.ViewHolder> {
    private int type = 0;
    private Context context;
    private List<BrowseProductsBean.ResultCodeBean> list;
    /**
     * Applied to both product images of every holder in the ViewHolder constructor.
     */
    private android.widget.LinearLayout.LayoutParams params;

    public CateProductsRecyclerAdapter(Context context, List<BrowseProductsBean.ResultCodeBean> list,
                                       android.widget.LinearLayout.LayoutParams params,int type) {
        this.context = context;
        this.list = list;
        this.params = params;
        this.type =type;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_1;
        private ImageView iv_product;
        private TextView tv_desc;
        private TextView tv_price_old, tv_price;
        private TextView tv_price_txt;

        private LinearLayout ll_2;
        private ImageView iv_product2;
        private TextView tv_desc2;
        private TextView tv_price_old2, tv_price2;
        private TextView tv_price_txt2;

        public ViewHolder(View view) {
            super(view);
            ll_1 = (LinearLayout) view.findViewById(R.id.product_cell_layout1);
            iv_product = (ImageView) view.findViewById(R.id.iv_product);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_price_old = (TextView) view.findViewById(R.id.tv_price_old);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_price_txt = (TextView) view.findViewById(R.id.tv_price_txt);

            ll_2 = (LinearLayout) view.findViewById(R.id.product_cell_layout2);
            iv_product2 = (ImageView) view.findViewById(R.id.iv_product2);
            tv_desc2 = (TextView) view.findViewById(R.id.tv_desc2);
            tv_price_old2 = (TextView) view.findViewById(R.id.tv_price_old2);
            tv_price2 = (TextView) view.findViewById(R.id.tv_price2);
            tv_price_txt2 = (TextView) view.findViewById(R.id.tv_price_txt2);

            iv_product.setLayoutParams(params);
            iv_product2.setLayoutParams(params);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.recyclerview_goods_item_2, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ImageSpan imageSpan = new ImageSpan(context, R.drawable.icon_shipping_free);
        // Row position p maps to list items 2p and 2p+1; for example, row 2 shows items 4 and 5.
        final BrowseProductsBean.ResultCodeBean bean = list.get(position * 2);
        // URLs that SomeUtil.isJPGEndUrl accepts get the _400x400.jpg suffix appended; other URLs
        // load as given.
        GlideImageLoader.getInstance().displayImage(context, SomeUtil.isJPGEndUrl(bean.getPic_url()) ? bean.getPic_url() + "_400x400.jpg" : bean.getPic_url(), holder.iv_product, true, 4);
        holder.tv_desc.setText(bean.getName());
        SpannableString spannableString = new SpannableString("包邮购" + bean.getName());
        // The ImageSpan covers the first three characters, which are the added prefix, so the icon
        // appears in place of them before the name.
        spannableString.setSpan(imageSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_desc.setText(spannableString);
        holder.tv_price_old.setText(String.format(context.getString(R.string.price_format), bean.getReserve_price()));
        // OR-ing the flag adds the strike-through while keeping the paint's other flags.
        holder.tv_price_old.getPaint().setFlags(holder.tv_price_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A dtype of "2" shows the coupon-price label with zk_zuidi_price; any other value,
        // including null, shows zk_final_price.
        if ("2".equals(bean.getDtype())) {
            holder.tv_price_txt.setText("券后价");
            holder.tv_price.setText(SomeUtil.get2PointDoubleString(bean.getZk_zuidi_price()));
        } else {
            holder.tv_price_txt.setText("现价");
            holder.tv_price.setText(SomeUtil.get2PointDoubleString(bean.getZk_final_price()));
        }

        // Reset to visible first, because a recycled holder may still have its second cell hidden
        // from an earlier odd last row.
        holder.ll_2.setVisibility(View.VISIBLE);
        // For a list of 5 items, row 2 checks 5 < 5, which fails, so the second cell is hidden.
        if (position * 2 + 1 < list.size()) {
            final BrowseProductsBean.ResultCodeBean bean1 = list.get(position * 2 + 1);
            GlideImageLoader.getInstance().displayImage(context, SomeUtil.isJPGEndUrl(bean1.getPic_url()) ? bean1.getPic_url() + "_400x400.jpg" : bean1.getPic_url(), holder.iv_product2, true, 4);

            SpannableString spannableString1 = new SpannableString("包邮购" + bean1.getName());
            spannableString1.setSpan(imageSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_desc2.setText(spannableString1);
            if ("2".equals(bean1.getDtype())) {
                holder.tv_price_txt2.setText("券后价");
                holder.tv_price2.setText(SomeUtil.get2PointDoubleString(bean1.getZk_zuidi_price()));
            } else {
                holder.tv_price_txt2.setText("现价");
                holder.tv_price2.setText(SomeUtil.get2PointDoubleString(bean1.getZk_final_price()));
            }
            holder.tv_price_old2.setText(String.format(context.getString(R.string.price_format), bean1.getReserve_price()));
            holder.tv_price_old2.getPaint().setFlags(holder.tv_price_old2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.ll_2.setVisibility(View.GONE);
        }

        // Listeners are rebound on every bind, so a recycled holder reports the indexes of the row
        // now bound; actionInterface must be set before any cell is tapped.
        holder.ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionInterface.doChoseProduct(position * 2);
            }
        });

        holder.ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionInterface.doChoseProduct(position * 2 + 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list == null || list.size() == 0)
            return 0;
        else {
            // Rounds up to whole rows: 4 items give 2 rows, and 5 items give 3.
            if (list.size() % 2 == 0) {
                return list.size() / 2;
            } else {
                return list.size() / 2 + 1;
            }
        }
    }

    private ActionInterface actionInterface;

    /**
     * Receives the list index of the tapped product, not the row position.
     */
    public interface ActionInterface {
        void doChoseProduct(int position);
    }

    public void setActionInterface(ActionInterface actionInterface) {
        this.actionInterface = actionInterface;
    }
}
