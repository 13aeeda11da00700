/*
 * Supplies rows for a list of promotion entries, each a DataMap read through the keys
 * "marketing_type", "marketing_name" and "marketing_rule". The display mode chosen at construction
 * decides how a rule string is shown. Mode "2" shows it as a flow of separate text views, one per
 * semicolon-separated part. Any other mode shows one line with semicolons turned into Chinese
 * commas. Each row's container gets a PromotionClickListener carrying this adapter and the row's
 * marketing type; the listener reads the anchor view, promotion id and share texts from the fields
 * here.
 */
package app.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.shop.misc.ViewAnimUtil;
import com.belrerel.store.ui.view.FlowLayout;
import com.belrerel.store253.R;
import model.DataMap;

import java.util.ArrayList;

/**
 * 优惠信息列表适配器
 */
@SuppressLint("InflateParams")
public class PromotionAdapter extends BaseAdapter {

    Context context;//上下文
    private LayoutInflater inflater = null;//填充器
    private ArrayList<DataMap<String, Object>> items;//信息项目列表数据
    String promotionId;//活动ID
    View anchorView;//锚点视图
    /**
     * Only "2" selects the flow layout; every other value, including this default, gives the
     * single-line mode.
     */
    private String displayMode = "1";// 显示模式 1-单行文本；2-流式布局多行文本
    String shareTitle = "";//分享标题
    String shareDesc = "";//分享描述 

    /**
     * 构造器
     *
     * @param _context     上下文
     * @param _anchorView  锚点视图
     * @param _items       使用优惠项目列表数据
     * @param _promotionId 活动ID
     * @param _shareTitle  分享标题
     * @param _shareDesc   分享描述
     * @param _displayMode 显示模式
     */
    public PromotionAdapter(Context _context, View _anchorView, ArrayList<DataMap<String, Object>> _items,
                            String _promotionId, String _shareTitle, String _shareDesc, String _displayMode) {
        context = _context;
        anchorView = _anchorView;
        items = _items;
        promotionId = _promotionId;
        shareTitle = _shareTitle;
        shareDesc = _shareDesc;
        displayMode = _displayMode;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for one.
        if (null != items) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PromotionViewHolder holder = null;
        // The view holder is created once per inflated row and kept in the view's tag, so recycled
        // rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new PromotionViewHolder();
            convertView = inflater.inflate(R.layout.goods_sales_promotion_item_layout, null);
            // 容器布局
            holder.container = (LinearLayout) convertView.findViewById(R.id.the_cutmarketing_item_lay);
            // 类型文本
            holder.typeText = (TextView) convertView.findViewById(R.id.the_type);
            // 规则文本
            holder.contentText = (TextView) convertView.findViewById(R.id.the_content);
            // 规则流式布局
            holder.flowLayout = (FlowLayout) convertView.findViewById(R.id.the_type_flowlayout);
            convertView.setTag(holder);
        } else {
            holder = (PromotionViewHolder) convertView.getTag();
        }

        // 先清除缓存里的旧数据
        holder.flowLayout.removeAllViews();

        // The flow layout was emptied just before this so a recycled row drops rule views from its
        // previous item; both modes set the type text to 12, which TextView reads as sp.
        if (displayMode.equals("2")) {
            // 多行流式模式
            holder.contentText.setVisibility(View.GONE);
            holder.flowLayout.setVisibility(View.VISIBLE);
            holder.typeText.setTextSize(12);
        } else {
            // 单行文本模式
            holder.contentText.setVisibility(View.VISIBLE);
            holder.flowLayout.setVisibility(View.GONE);
            holder.typeText.setTextSize(12);
        }

        // With no items the row is returned with only the visibility settings applied.
        if (null == items || items.size() == 0) {
            return convertView;
        }

        // 营销类型
        String marketingType = "";
        if (items.get(position).get("marketing_type") != null
                && !items.get(position).get("marketing_type").equals("")) {
            marketingType = items.get(position).get("marketing_type").toString();
        }

        // Type "3" gets the pink badge and "2" the yellow one; any other type, including a missing
        // one read as "", uses the main-tone badge.
        if (marketingType.equals("3")) {
            holder.typeText.setBackgroundResource(R.drawable.gradient_ellipse_pink_background_bg);
        } else if (marketingType.equals("2")) {
            holder.typeText.setBackgroundResource(R.drawable.gradient_ellipse_yellow_background_bg);
        } else {
            holder.typeText.setBackgroundResource(R.drawable.gradient_ellipse_maintone_background_bg);
        }

        // 营销名称
        if (items.get(position).get("marketing_name") != null
                && !items.get(position).get("marketing_name").equals("")) {
            holder.typeText.setText(items.get(position).get("marketing_name").toString());
        } else {
            holder.typeText.setText("");
        }

        // 营销规则
        String marketingRule = "";
        if (items.get(position).get("marketing_rule") != null
                && !items.get(position).get("marketing_rule").equals("")) {
            marketingRule = items.get(position).get("marketing_rule").toString();
        }

        if (displayMode.equals("2")) {
            //显示多行文本，流式布局
            String[] rules = ViewAnimUtil.splitString(marketingRule, ";");
            if (rules != null && rules.length != 0) {
                for (int i = 0; i < rules.length; i++) {
                    String _des = "";
                    // Every part except the last gets a trailing Chinese comma, so three parts
                    // show as "p0，", "p1，", "p2", while a single part gets none.
                    if (rules.length > 1) {
                        if (i < rules.length - 1) {
                            _des = "，";
                        } else {
                            _des = "";
                        }
                    }
                    // Inflated against the flow layout for its layout params but not attached,
                    // since the next lines add it explicitly.
                    View popView = inflater.inflate(R.layout.goods_sales_promotion_item_textview, holder.flowLayout, false);
                    TextView mTextView = (TextView) popView.findViewById(R.id.the_textview);
                    mTextView.setText(rules[i] + _des);
                    holder.flowLayout.addView(popView);
                }
            }
        } else {
            // 显示单行文本
            if (marketingRule != null && !marketingRule.equals("")) {
                // 把分号“;”替换掉
                holder.contentText.setText(marketingRule.replaceAll(";", "，"));
            } else {
                // Clearing the text keeps a recycled row from showing the previous item's rule.
                holder.contentText.setText("");
            }
        }

        // 容器点击事件
        final String _marketingType = marketingType;
        // A new listener replaces the old one on each bind, so a tap always uses the type of the
        // item now shown.
        holder.container.setOnClickListener(new PromotionClickListener(PromotionAdapter.this, _marketingType));

        return convertView;
    }

    // 使用优惠项视图内嵌类
    class PromotionViewHolder {
        // 容器布局
        public LinearLayout container;
        // 类型文本
        public TextView typeText;
        // 规则文本
        public TextView contentText;
        // 规则流式布局
        public FlowLayout flowLayout;
    }
}
