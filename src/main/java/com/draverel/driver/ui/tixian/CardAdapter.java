/*
 * Backs a list of saved bank cards followed by one extra trailing row for adding a card. getView
 * picks the row type by position and fills card rows from BankCard data. It forwards open, add and
 * delete clicks to the onCardItemClickedListener set by the caller. A touch listener on each card
 * row snaps its HorizontalScrollView fully open or fully closed to expose or hide the action view.
 * The view field remembers the last touched row so that row can be closed when the next touch
 * begins.
 */
package com.draverel.driver.ui.tixian;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.beans.BankCard;

import java.util.List;

public class CardAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<BankCard> bankCardList;
    /**
     * Width given by the caller, used to size each card's content panel in getView.
     */
    private int mScreentWidth;
    /**
     * The card row touched most recently, whose scroll is reset to zero at the start of the next
     * touch.
     */
    private View view;
    onCardItemClickedListener onItemClickListener;
    Resources resources;
    public CardAdapter(Context context, int screenWidth, List<BankCard> bankCards) {
        this.mInflater = LayoutInflater.from(context);
        this.bankCardList = bankCards;
        this.mScreentWidth = screenWidth;
        resources = context.getResources();
    }

    @Override
    public int getCount() {
        // One more than the card count for the add-card row, so an empty card list still shows
        // that single row.
        return bankCardList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below bankCardList.size() map to a card; the last position is the
        // add-card row.
        return bankCardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CardViewHolder cardViewHolder;
        View mView;
        // The last position is the add-card row, which gets no holder and only reports clicks.
        if (position == bankCardList.size()) {
            mView = mInflater.inflate(R.layout.card_empty_item, null);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onAddCardItemClicked();
                    }
                }
            });
        } else {
            cardViewHolder = new CardViewHolder();
            mView = mInflater.inflate(R.layout.card_item, null);
            cardViewHolder.cardName = (TextView) mView.findViewById(R.id.card_bank_name);
            cardViewHolder.cardType = (TextView) mView.findViewById(R.id.card_type);
            cardViewHolder.cardPic = (TextView) mView.findViewById(R.id.card_pic);
            cardViewHolder.cardNumber = (TextView) mView.findViewById(R.id.card_number);
            cardViewHolder.hSView = (HorizontalScrollView) mView.findViewById(R.id.hsv);
            cardViewHolder.action = mView.findViewById(R.id.ll_action);
            cardViewHolder.btDel = (Button) mView.findViewById(R.id.bt_del);
            cardViewHolder.content = mView.findViewById(R.id.ll_content);
            ViewGroup.LayoutParams lp = cardViewHolder.content.getLayoutParams();
            // Makes the content panel 30 pixels narrower than the screenWidth passed to the
            // constructor.
            lp.width = mScreentWidth - 30;

            mView.setTag(cardViewHolder);
            BankCard bankCard = bankCardList.get(position);
            cardViewHolder.cardName.setText(bankCard.getBank());
            String number = bankCard.getBankCard();
            // Keeps the last four characters, so a card number needs at least four;
            // 1234567890123456 is shown as **** **** **** 3456.
            number = number.substring(number.length() - 4, number.length());
            cardViewHolder.cardNumber.setText("**** **** **** " + number);
            cardViewHolder.cardPic.setText(bankCard.getBankNamePic());
            cardViewHolder.cardType.setText(bankCard.getBankType());
            cardViewHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCardItemClicked(position);
                    }
                }
            });
            // The row's holder is stored as its tag above, so this listener and the view field can
            // reach the scroll view from the touched view alone.
            mView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false below lets the scroll view and the click handlers inside the
                    // row still receive every event.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // ACTION_DOWN closes the previously touched row and then, with no
                            // break, falls through to the same snapping logic as ACTION_UP.
                            if (view != null) {
                                CardViewHolder viewHolder = (CardViewHolder) view.getTag();
                                viewHolder.hSView.smoothScrollTo(0, 0);
                            }
                        case MotionEvent.ACTION_UP:
                            CardViewHolder viewHolder = (CardViewHolder) v.getTag();
                            view = v;
                            int scrollX = viewHolder.hSView.getScrollX();
                            int actionW = viewHolder.action.getWidth(); // 动作宽度
                            // Snaps to the nearer end: with an action width of 200, a scroll of 80
                            // closes the row and a scroll of 120 opens it fully at 200.
                            if (scrollX < actionW / 2) {
                                viewHolder.hSView.smoothScrollTo(0, 0);
                            } else {
                                viewHolder.hSView.smoothScrollTo(actionW, 0);
                            }
                            break;
                    }
                    return false;
                }
            });
            // Odd positions get the blue background and even ones the red, so the cards alternate
            // colors.
            if (position % 2 == 1){
                cardViewHolder.content.setBackgroundDrawable(resources.getDrawable(R.drawable.bank_bg_blue));
            }else{
                cardViewHolder.content.setBackgroundDrawable(resources.getDrawable(R.drawable.bank_bg_red));
            }
            // Puts the row back to its closed position if it is scrolled.
            if (cardViewHolder.hSView.getScrollX() != 0) {
                cardViewHolder.hSView.scrollTo(0, 0);
            }
            cardViewHolder.btDel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Reports this card's position for deletion to the listener set through
                    // setOnItemClickListener.
                    onItemClickListener.onDeleteBank(position);
                }
            });
        }
        return mView;
    }

    private class CardViewHolder {
        TextView cardName;
        TextView cardType;
        TextView cardPic;
        TextView cardNumber;
        HorizontalScrollView hSView;
        View action;
        Button btDel;
        View content;
    }

    public void setOnItemClickListener(onCardItemClickedListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 支持添加或者删除的接口
     */
    interface onCardItemClickedListener {
        /**
         * Positions passed to this and to onDeleteBank index bankCardList.
         */
        public void onCardItemClicked(int position);

        public void onAddCardItemClicked();

        public void onDeleteBank(int position);
    }
}
