/*
 * Builds rows for a list of videos stored as DataMaps with the keys "src", "title", "des", "vid"
 * and "link". Layout type 78 packs two items per row and fills each half through bindVideoItem,
 * which attaches a VideoClickListener that opens a separate player. Every other type shows one
 * item per row in an embedded KSYunMediaPlayer whose height is 16:9 of the given width. The layout
 * type is fixed at construction and decides both getCount and which holder fields a row fills, so
 * rows are always inflated and bound under the same type.
 */
package app.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store253.R;

import app.shop.misc.ViewAnimUtil;
import image.ImageLoader;
import model.DataMap;

import java.util.ArrayList;

/**
 * 视频列表适配器
 */
@SuppressLint("InflateParams")
public class VideoListAdapter extends BaseAdapter {
    
    Context context;//上下文
    private LayoutInflater inflater = null;//填充器
    private ArrayList<DataMap<String, Object>> items;//项目列表数据
    private int itemWidth;//项目宽度
    
    /**
     * 78 selects the two-column grid; any other value, including the default 0, selects the
     * single-player layout.
     */
    private int layoutType = 0;//呈现样式类型 78-二列样式；其他-单列播放器样式
    
    /**
     * 构造器
     * @param _context 上下文
     * @param _items   项目列表数据
     * @param width 项目宽度
     * @param _layoutType 呈现样式类型 78-二列样式；其他-单列播放器样式
     */
    public VideoListAdapter(Context _context, ArrayList<DataMap<String, Object>> _items, int width, int _layoutType) {
        context = _context;
        items = _items;
        itemWidth = width;
        layoutType = _layoutType;
        
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount() {
        if (null != items) {
            if (layoutType == 78) {
                // In two-column mode an odd count rounds up: 4 items give 2 rows, 5 items give 5 /
                // 2 + 1 = 3 rows, the last holding one item.
                if(items.size() % 2 == 0){// 二列样式
                    return items.size() / 2;
                }else{
                    return items.size() / 2 + 1;
                }
            }else{
                return items.size();
            }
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
    
    /**
     * Fills one half-cell from the item at the given list index, with missing or empty fields
     * falling back to empty strings. The link is split on ";" through splitString, and the array
     * goes to the click listener, which plays only its first entry.
     */
    public void bindVideoItem(int position, RelativeLayout mLayout, ImageView thumbImage, TextView theTitle, TextView theContent) {
        // An empty list binds nothing and leaves the half-cell's previous contents and listener in
        // place.
        if (null == items || items.size() == 0) {
            return;
        }
    
        // 图像URL
        String src = "";
        if (items.get(position).get("src") != null && !items.get(position).get("src").equals("")) {
            src = items.get(position).get("src").toString();
        }
        ImageLoader.displayImage(src, thumbImage, ImageView.ScaleType.CENTER_CROP);
    
        // 标题
        String title = "";
        if (items.get(position).get("title") != null && !items.get(position).get("title").equals("")) {
            title = items.get(position).get("title").toString();
        }
        theTitle.setText(title);
    
        // 描述
        if (items.get(position).get("des") != null && !items.get(position).get("des").equals("")) {
            theContent.setText(items.get(position).get("des").toString());
        } else {
            theContent.setText("");
        }
    
        // 视频ID
        String vid = "";
        if (items.get(position).get("vid") != null && !items.get(position).get("vid").equals("")) {
            vid = items.get(position).get("vid").toString();
        }
    
        // 链接地址
        String linkStr = "";
        if (items.get(position).get("link") != null && !items.get(position).get("link").equals("")) {
            linkStr = items.get(position).get("link").toString();
        }
        String[] urls = ViewAnimUtil.splitString(linkStr, ";");
    
        final String _title = title;
        final String _vid = vid;
        final String[] _urls = urls;
    
        // 视频项的点击事件
        mLayout.setOnClickListener(new VideoClickListener(VideoListAdapter.this, _urls, _title, _vid));
        
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        VideoViewHolder holder = null;
        
        if (convertView == null) {
            holder = new VideoViewHolder();
            
            // The layout is chosen by type, and only the matching holder fields are filled: the
            // left and right halves for 78, the player otherwise.
            if (layoutType == 78) {
                convertView = inflater.inflate(R.layout.column_item_lay_video_play_22, null);
    
                holder.leftLayout = convertView.findViewById(R.id.video_item_layout);
                holder.leftThumb = convertView.findViewById(R.id.thumb_image);
                holder.leftTitle = convertView.findViewById(R.id.the_title);
                holder.leftContent = convertView.findViewById(R.id.the_content);
    
                holder.rightLayout = convertView.findViewById(R.id.video_item_layout_2);
                holder.rightThumb = convertView.findViewById(R.id.thumb_image_2);
                holder.rightTitle = convertView.findViewById(R.id.the_title_2);
                holder.rightContent = convertView.findViewById(R.id.the_content_2);
            } else {
                convertView = inflater.inflate(R.layout.column_item_lay_video_play_2, null);
                holder.player = convertView.findViewById(R.id.videoplayer);
                int width = itemWidth;
                // 播放器高度按 16:9 比例
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.player.getLayoutParams();
                // Integer math gives the 16:9 height, e.g. width 1080 yields 1080 * 9 / 16 = 607;
                // this runs only on first inflation, and recycled rows keep that height.
                layoutParams.height = width * 9 / 16;
                holder.player.setLayoutParams(layoutParams);
            }
            
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        if (layoutType == 78) {
            // k = 0 is the left half and k = 1 the right, so row 2 covers items 4 and 5.
            for (int k = 0; k < 2; k++) {
                int n = position * 2 + k;
                if (k == 0) {
                    // Each half is made invisible before binding, which keeps its space, so a half
                    // without an item stays blank instead of showing recycled content.
                    holder.leftLayout.setVisibility(View.INVISIBLE);
                } else {
                    holder.rightLayout.setVisibility(View.INVISIBLE);
                }
                // Past the last index the right half is hidden and the loop stops; with 5 items,
                // row 2 binds item 4 on the left and hides the right half because 5 > 4.
                if (n > items.size() - 1) {
                    holder.rightLayout.setVisibility(View.INVISIBLE);
                    break;
                }
                if (k == 0) {
                    holder.leftLayout.setVisibility(View.VISIBLE);
                    bindVideoItem(n, holder.leftLayout, holder.leftThumb, holder.leftTitle, holder.leftContent);
                } else {
                    holder.rightLayout.setVisibility(View.VISIBLE);
                    bindVideoItem(n, holder.rightLayout, holder.rightThumb, holder.rightTitle, holder.rightContent);
                }
            }
        } else {

            // Single mode has no per-row fallback, so an empty list returns the row unbound.
            if (null == items || items.size() == 0) {
                return convertView;
            }
    
            // 视频ID
            String vid = "";
            if (items.get(position).get("vid") != null
                    && !items.get(position).get("vid").equals("")) {
                vid = items.get(position).get("vid").toString();
            }
    
            // 标题
            String title = "";
            if (items.get(position).get("title") != null
                    && !items.get(position).get("title").equals("")) {
                title = items.get(position).get("title").toString();
            }
    
            // 链接地址
            String linkStr = "";
            if (items.get(position).get("link") != null
                    && !items.get(position).get("link").equals("")) {
                linkStr = items.get(position).get("link").toString();
            }
            String[] urls = ViewAnimUtil.splitString(linkStr, ";");
            // 缩略图
            String src = "";
            if (items.get(position).get("src") != null
                    && !items.get(position).get("src").equals("")) {
                src = items.get(position).get("src").toString();
            }
            // Without any URL the row is returned before setUp, so the player keeps whatever it
            // was last set up with.
            if (urls == null || urls.length == 0) {
                return convertView;
            }
    
            // Only the first URL is handed to the embedded player, along with the title and video
            // id.
            holder.player.setUp(urls[0], title, true, vid);
            // 加载视频缩略图
            ImageLoader.displayImage(src, holder.player.thumbImage, ImageView.ScaleType.CENTER_CROP);
    
        }
        
        return convertView;
    }
    
    /**
     * 视频项视图内嵌类
     */
    class VideoViewHolder {
        
        public RelativeLayout leftLayout;// 视频项左布局
        public ImageView leftThumb;// 视频项左缩略图
        public TextView leftTitle;// 视频项左标题
        public TextView leftContent;// 视频项左内容
    
        public RelativeLayout rightLayout;// 视频项右布局
        public ImageView rightThumb;// 视频项右缩略图
        public TextView rightTitle;// 视频项右标题
        public TextView rightContent;// 视频项右内容
        
        /**
         * Filled only in single-column rows; the left and right fields are filled only in
         * two-column rows.
         */
        public KSYunMediaPlayer player;// 视频播放器
        
    }
    
}
