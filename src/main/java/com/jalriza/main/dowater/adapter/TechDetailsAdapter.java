/*
 * Renders one list with four kinds of row: a greeting with a portrait at position 0, a card at
 * position 1, then case-group headers and case rows chosen by each item's runtime class. getView
 * picks the row type, inflates a view or recovers the matching holder from a keyed tag, then binds
 * the data. Images load through Glide with a placeholder and an error drawable. URLs on the CDN
 * host get a suffix appended before loading. The about text and the portrait URL are fixed when
 * the adapter is constructed.
 */
package com.jalriza.main.dowater.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.techdetails.Card;
import com.jalriza.main.dowater.entity.techdetails.Case;
import com.jalriza.main.dowater.entity.techdetails.CaseGroup;
import com.jalriza.main.dowater.util.LogUtils;

import java.util.List;

public class TechDetailsAdapter extends BaseAdapter {

    /**
     * Positions are fixed. Index 0 holds the greeting value, which is rendered through
     * String.valueOf. Index 1 must be a Card. The rest are CaseGroup or Case objects.
     */
    private List<Object> items;
    private LayoutInflater inflater;
    private Context context;
    private String about;
    /**
     * getView rewrites this field with the suffix. The contains check keeps the suffix from being
     * appended a second time on later binds.
     */
    private String portraitUrl;

    public TechDetailsAdapter(Context context, List<Object> items, String about, String portraitUrl) {
        this.context = context;
        this.about = about;
        this.items = items;
        this.portraitUrl = portraitUrl;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The first two positions are typed by index alone, so their items' classes are never
        // inspected. Later positions are typed by instanceof.
        if (position == 0) return 0;
        if (position == 1) return 1;
        if (items.get(position) instanceof CaseGroup) return 2;
        if (items.get(position) instanceof Case) return 3;
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // This must match the four values getItemViewType returns (0 to 3). The list then keeps a
        // separate recycling pool per type, and convertView always has the layout for that type.
        return 4;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(final int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder matching itemViewType gets assigned. The other three stay null, and the
        // binding switch below never touches them.
        final int itemViewType = getItemViewType(position);
        GreetingViewHolder greetingViewHolder = null;
        CardViewHolder cardViewHolder = null;
        FatherViewHolder fatherViewHolder = null;
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            switch (itemViewType) {
                case 0:
                    convertView = inflater.inflate(R.layout.item_tech_details_greeting, parent, false);
                    greetingViewHolder = new GreetingViewHolder();
                    greetingViewHolder.greeting = (TextView) convertView.findViewById(R.id.tv_item_tech_details_greeting);
                    greetingViewHolder.portrait = (ImageView) convertView.findViewById(R.id.iv_item_tech_details_port);
                    // Each type stores its holder under its own resource key, so the getTag(key)
                    // call in the else branch returns the holder of the same type.
                    convertView.setTag(R.id.Tag_TechDetails_GREETING, greetingViewHolder);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.item_tech_details_card, parent, false);
                    cardViewHolder = new CardViewHolder();
                    cardViewHolder.cardImage = (ImageView) convertView.findViewById(R.id.iv_item_tech_details_card);
                    cardViewHolder.cardTitle = (TextView) convertView.findViewById(R.id.tv_item_tech_details_card_title);
                    cardViewHolder.cardAbout = (TextView) convertView.findViewById(R.id.tv_item_tech_details_about);
                    convertView.setTag(R.id.Tag_TechDetails_CARD, cardViewHolder);
                    break;
                case 2:
                    //父亲项布局
                    convertView = inflater.inflate(R.layout.item_tech_details_case_father, parent, false);
                    fatherViewHolder = new FatherViewHolder();
                    fatherViewHolder.background = (ImageView) convertView.findViewById(R.id.iv_item_tech_details_father_bg);
                    fatherViewHolder.type = (TextView) convertView.findViewById(R.id.tv_item_tech_details_father_type);
                    convertView.setTag(R.id.Tag_TechDetails_FATHER, fatherViewHolder);
                    break;
                case 3:
                    //子项布局
                    convertView = inflater.inflate(R.layout.item_tech_details_case_child, parent, false);
                    childViewHolder = new ChildViewHolder();
                    childViewHolder.image = (ImageView) convertView.findViewById(R.id.iv_tech_details_child);
                    childViewHolder.title = (TextView) convertView.findViewById(R.id.tv_tech_details_child_title);
                    convertView.setTag(R.id.Tag_TechDetails_CHILD, childViewHolder);
                    break;
            }
        } else {
            switch (itemViewType) {
                case 0:
                    greetingViewHolder = (GreetingViewHolder) convertView.getTag(R.id.Tag_TechDetails_GREETING);
                    break;
                case 1:
                    cardViewHolder = (CardViewHolder) convertView.getTag(R.id.Tag_TechDetails_CARD);
                    break;
                case 2:
                    fatherViewHolder = (FatherViewHolder) convertView.getTag(R.id.Tag_TechDetails_FATHER);
                    break;
                case 3:
                    childViewHolder = (ChildViewHolder) convertView.getTag(R.id.Tag_TechDetails_CHILD);
                    break;
            }
        }
        // Binding runs on both fresh and recycled rows, so every branch writes its views again for
        // the current position.
        switch (itemViewType) {
            case 0:
                if (items.get(position) != null) {
                    if (items.get(0) != null) {
                        // Only URLs that contain the CDN host prefix and lack the suffix are
                        // changed. For example, a portrait URL on that host without "-sl130"
                        // becomes the URL plus "-sl130". URLs on other hosts and empty values are
                        // left unchanged.
                        if (!TextUtils.isEmpty(portraitUrl) && portraitUrl.contains("http://static.cdn.example/") && !portraitUrl.contains("-sl130")) {
                            portraitUrl = portraitUrl + "-sl130";
                        }
                        Glide.with(greetingViewHolder.portrait.getContext()).
                                load(portraitUrl).
                                placeholder(R.drawable.de_default_portrait).
                                error(R.drawable.de_default_portrait).
                                into(greetingViewHolder.portrait);
                        String welcom = String.valueOf(items.get(position));
                        // An empty greeting string falls back to the default welcome string
                        // resource.
                        if (TextUtils.isEmpty(welcom)) {
                            greetingViewHolder.greeting.setText(R.string.welcom_to_attention_our_company);
                        } else {
                            greetingViewHolder.greeting.setText(welcom);
                        }
                    } else {
                        greetingViewHolder.greeting.setText(R.string.welcom_to_attention_our_company);
                    }
                }
                break;
            case 1: {
                // getItemViewType always makes position 1 the card slot, so the item is read by
                // fixed index. An object there that is not a Card throws ClassCastException.
                Card item = (Card) getItem(1);
                if (item != null) {
                    cardViewHolder.cardTitle.setText(item.getContent());
                    String imgUrl = item.getBackgroundPicture();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        // Card images get the "-sl960580" suffix, not the one used for the
                        // portrait and case images.
                        if (imgUrl.contains("http://static.cdn.example/") && !imgUrl.contains("-sl960580")) {
                            imgUrl = imgUrl + "-sl960580";
                        }
                        Glide.with(cardViewHolder.cardImage.getContext()).
                                load(imgUrl).
                                placeholder(R.drawable.add_card_preview_bg).
                                error(R.drawable.add_card_preview_bg).
                                into(cardViewHolder.cardImage);
                    }
                }
                // about is fixed for the whole adapter, so every card row receives the same text.
                if (!TextUtils.isEmpty(about)) {
                    cardViewHolder.cardAbout.setVisibility(View.VISIBLE);
                    cardViewHolder.cardAbout.setText(about);
                }
            }
            break;
            case 2: {
                CaseGroup item = (CaseGroup) getItem(position);
                if (item != null) {
                    // The header label is the group's sewage type followed by the
                    // case_without_brackets string resource.
                    String type = item.getSewageType() + context.getString(R.string.case_without_brackets);
                    if (!TextUtils.isEmpty(type)) {
                        fatherViewHolder.type.setText(type);
                    }
                }
                break;
            }
            case 3: {
                Case item = (Case) getItem(position);
                if (item != null) {
                    childViewHolder.title.setText(item.getTitle());
                    String url = item.getImage();
                    // Logs the case image URL at info level each time a case row is bound.
                    LogUtils.info("aaa TechDetailsAdapter", "案例的图片地址 image = " + url);
                    if (!TextUtils.isEmpty(url)) {
                        if (url.contains("http://static.cdn.example/") && !url.contains("-sl130")) {
                            url = url + "-sl130";
                        }
                        Glide.with(childViewHolder.image.getContext()).
                                load(url).
                                placeholder(R.drawable.collet_project_default).
                                error(R.drawable.collet_project_default).
                                into(childViewHolder.image);
                    } else {
                        // With an empty URL the default drawable is set directly, so a recycled
                        // row does not keep another case's image.
                        childViewHolder.image.setImageResource(R.drawable.collet_project_default);
                    }
                }
                break;
            }
        }
        return convertView;
    }


    /**
     * Each holder caches the child views found once for an inflated row of one type.
     */
    private class GreetingViewHolder {
        TextView greeting;
        ImageView portrait;
    }

    private class CardViewHolder {
        ImageView cardImage;
        TextView cardTitle;
        TextView cardAbout;
    }

    private class FatherViewHolder {
        ImageView background;
        TextView type;
    }

    private class ChildViewHolder {
        ImageView image;
        TextView title;
    }
}
