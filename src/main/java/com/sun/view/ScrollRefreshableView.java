/*
 * Makes a vertical LinearLayout into a pull-down container. A header showing a quote and its
 * author sits above the content with a top margin of -200, which keeps it out of view.
 * onInterceptTouchEvent claims a downward move once the first content child is scrolled to its
 * top. onTouchEvent then drags the header down, and on release fling animates the margin back to
 * -200 through the Scroller, which computeScroll applies frame by frame. Both touch methods share
 * lastY, so each move is measured from the previous event.
 */
package com.sun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.sun.langwen.R;
import com.sun.util.CelebritySentence;
import com.sun.util.SharePreferencesUtil;

/****
 * 拖动刷新和查看内容
 */
public class ScrollRefreshableView extends LinearLayout {

    private static final String TAG = "LILITH";


    /****
     * 刷新时标题栏的top坐标
     */
    private int refreshTargetTop = -200;

    private View refreshView;
    private TextView msg;

    private TextView author;

    private Scroller scroller;
    private int lastX;
    private int lastY;



    private Long refreshTime = null;
    private Context mContext ;

    public ScrollRefreshableView(Context context) {
        super(context);
        mContext = context;
        init();
    }
    public ScrollRefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    LinearLayout.LayoutParams lpr;

    /**
     * Loads the stored sentence into the header and leaves the current text in place when none is
     * stored. msg and author must already be found, which init does before calling this.
     */
    public void updateSentence(){
        CelebritySentence sent= SharePreferencesUtil.getCelebritySentence(mContext);
        if(sent!=null){

                    msg.setText(sent.msg);
                    msg.invalidate();


            author.setText(sent.autor);
            author.invalidate();
            refreshView.invalidate();
        }


    }

    private void init() {
        scroller = new Scroller(mContext,new LinearInterpolator());


        refreshView = LayoutInflater.from(mContext).inflate(R.layout.refresh_top_item, null);

        msg = (TextView)refreshView.findViewById(R.id.msg);

        author = (TextView)refreshView.findViewById(R.id.author);

        // A height of 200 with a top margin of -200 places the header exactly above the visible
        // area.
        lpr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, -refreshTargetTop);
        lpr.topMargin = refreshTargetTop;
        lpr.gravity = Gravity.CENTER;
        // The header is added in the constructor, before any children from a layout file, so it is
        // child 0 and the content becomes child 1.
        addView(refreshView,lpr);
        updateSentence();

    }


    private boolean isDragging = false;



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int)event.getRawY();

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:

                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:

                Log.i(TAG,"ACTION_MOVE");
                int dY = y - lastY;
                // Because && binds tighter than ||, doMovement runs on every move while isDragging
                // is false, and doMovement itself ignores moves that are not downward.
                if(dY<6&&dY>-1||!isDragging){
                    doMovement(dY);
                }

                lastY = y;
                // The quote shows while dragging and is hidden again on release.
                msg.setVisibility(VISIBLE);

                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG,"ACTION_UP");
                fling();
                msg.setVisibility(GONE);

                break;

            default:
                break;
        }

        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void fling(){

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView.getLayoutParams();

        Log.i(TAG, "fling()"+lp.topMargin);

        // A positive margin means the header has been pulled fully into view.
        if(lp.topMargin>0){
            refresh();
        }else{
            returnInitState();
        }


    }

    private boolean isRefreshEnabled = true;
    private boolean isRefreshing = false;
    private void returnInitState(){
        int topMargin = ((LinearLayout.LayoutParams)refreshView.getLayoutParams()).topMargin;

        // Animates from the current margin to -200; for example, starting from -120 the distance
        // is -80.
        scroller.startScroll(0, topMargin, 0, refreshTargetTop - topMargin);
        invalidate();
    }


    private void refresh(){

        int topMargin = ((LinearLayout.LayoutParams)refreshView.getLayoutParams()).topMargin;
        int startY = topMargin;
        // For example, from a margin of 50 the distance is -(50 + 200) = -250, which ends at -200.
        // The abs calls rely on startY being positive, and fling guarantees that.
        topMargin = Math.abs(topMargin) + Math.abs(refreshTargetTop);
        scroller.startScroll(0, startY, 0, -topMargin);
        invalidate();

    }



    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {


            int newY = scroller.getCurrY();



            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView.getLayoutParams();

            // The clamp keeps the header from rising past its hidden position.
            lp.topMargin= Math.max(newY, refreshTargetTop);
            refreshView.setLayoutParams(lp);
            refreshView.invalidate();
            invalidate();

        }
    }



    private void doMovement(int dY){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        if(dY>0){
            // Moves the header by 30% of the finger's movement, and the compound assignment casts
            // the result back to int; for example, a 10 px move shifts it 3 px.
            lp.topMargin+= dY*0.3F;
            refreshView.setLayoutParams(lp);
            refreshView.invalidate();
            invalidate();
        }

    }





    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int y = (int)ev.getRawY();



        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int dY = y - lastY;

                lastY = y;

                // Takes over the gesture only for a downward step of more than 6 px while the
                // content is at its top; otherwise the children keep receiving the events.
                if(dY>6&& canScroll()){
                    return true;
                }
                break;
        }





        return false;
    }

    private boolean canScroll(){

        // Only a ListView or ScrollView as child 1 can allow a pull; any other content, or no
        // content at all, returns false.
        if (getChildCount()>1 ){
            View target = getChildAt(1);
            if (target instanceof ListView) {
                final     ListView listView = (ListView) target;
                View child = listView.getChildAt(0);
                // "At the top" means the list has no rows, or the first row is visible and its top
                // is within 3 px of the list padding.
                return (child == null || Math.abs(child.getTop()-listView.getListPaddingTop())<3)
                        && listView.getFirstVisiblePosition()==0;
            }else if(target instanceof ScrollView){
                // A scrollY of 0 means the ScrollView is at its top.
                return ((ScrollView) target).getScrollY() == 0;
            }
        }
        return false;
    }

}
