/*
 * Draws a paired bar chart: for each list item a left and a right bar stand on one horizontal
 * baseline, each with its value printed above it, and the item's month text is centred under the
 * pair. setDrawData stores the list and colours, then scales pixels per unit so the largest value
 * fills maxItemHeight. onDraw lays out the x-axis once, from the measured width, on the first draw
 * that has data. It then walks the list left to right, moving the shared startRectX cursor. The
 * height is fixed in initNeeded, and each label's font is shrunk to fit and then reset before the
 * next item.
 */
package com.dradavia.yj.widget.BaseCustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.DimenUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.entity.IconShowData;

import java.util.List;

public class IconShowWidget extends View{

    private Paint leftPaint;
    private Paint rightPaint;
    private Paint textPaint;
    private Paint topTextPaint;
    private Paint linePaint;
    private List<IconShowData> showDataList;
    private int viewHeight=0;             //整个view的高度
    private int viewWidth=0;              //整个view的宽度
    /**
     * Pixels per data unit, set in findTheLargestDataAndSetDimen; for example, 400 px of bar area
     * and a largest value of 200 give 2.0.
     */
    private float pieceHeight=0;          //控件每单位px像素与数据的占比
    private int maxItemHeight = 0;        //每个条目里面最大可绘制的高度
    private int paddingLeft = 0;
    private int paddRight = 0;
    private int paddingLeftRight = 0;     //左右条目item之间的空白
    /**
     * Gap between neighbouring pairs; onDraw treats 0 as "x layout not done yet" and calls
     * setXDimen then.
     */
    private int paddingAmong = 0;
    private int itemWidth = 0;            //条目的宽度
    private int itemMaxWidth = 0;         //条目最大的宽度
    private int textPaddingLine = 0;      //底部文字与下划线之间的距离
    private int textHeight = 0;           //底部文字的高度
    private int textPaddingBottom = 0;    //底部文字距离控件底部的距离
    private int iconPaddingTop = 0;       //顶部icon显示最大条目距离控件顶部的距离
    private int leftIconColor = 0;
    private int rightIconColor = 0;
    /**
     * Drawing cursor shared by the left bar, right bar and label steps of onDraw; reset to
     * paddingLeft at the start of every draw.
     */
    private float startRectX = 0;         //记录每次绘制的开始位置
    /**
     * Baseline y, where the axis line is drawn; bars grow upward from here and labels hang below
     * it.
     */
    private float firstPositionY = 0f;    //首次绘制的Y轴的坐标(此处也就是线的绘制坐标)
    private int lineHight = 0;
    private int textTopSize = 12;
    private int textBottomSize = 14;

    public IconShowWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNeeded();
    }

    public IconShowWidget(Context context) {
        this(context,null);
    }

    public IconShowWidget(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * 初始化所需要的一些参数
     */
    private void initNeeded(){
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getContext().getResources().getColor(R.color.text_right_color));
        textPaint.setTextSize(DimenUtils.dip2px(getContext(),textBottomSize));

        topTextPaint = new Paint();
        topTextPaint.setAntiAlias(true);
        topTextPaint.setColor(getContext().getResources().getColor(R.color.text_left_color));
        topTextPaint.setTextSize(DimenUtils.dip2px(getContext(),textTopSize));

        leftPaint = new Paint();
        leftPaint.setAntiAlias(true);

        rightPaint = new Paint();
        rightPaint.setAntiAlias(true);

        lineHight = DimenUtils.dip2px(getContext(),1);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getContext().getResources().getColor(R.color.text_right_color));
        linePaint.setStrokeWidth(lineHight);

        // The bar area is a quarter of the window height, so the view's height depends on the
        // screen and not on the data.
        maxItemHeight = (int) (PublicUtil.getWindowHeight(getContext())*0.25);
        paddingLeft = DimenUtils.dip2px(getContext(),5);
        paddRight = DimenUtils.dip2px(getContext(),5);
        itemMaxWidth = DimenUtils.dip2px(getContext(),30);
        itemWidth = DimenUtils.dip2px(getContext(),30);
        textPaddingLine = DimenUtils.dip2px(getContext(),5);
        // Uses a fixed sample string measured at the base bottom font size, only to reserve
        // vertical room for the month row.
        textHeight = (int)PublicUtil.getHalfTextHeigth(textPaint,"今日销售")*2;
        textPaddingBottom = DimenUtils.dip2px(getContext(),15);
        iconPaddingTop = DimenUtils.dip2px(getContext(),30);
        firstPositionY = iconPaddingTop + maxItemHeight;
        // Sums, from top to bottom, the space for value labels, the bar area, the line thickness,
        // the gap, the month text and the bottom margin.
        viewHeight = iconPaddingTop + maxItemHeight + lineHight + textPaddingLine + textHeight + textPaddingBottom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores heightMeasureSpec and is always the value computed in initNeeded;
        // only the width follows the parent.
        setMeasuredDimension(viewWidth,viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setDrawData has supplied a list that isNotEmpty accepts.
        if (PublicUtil.isNotEmpty(showDataList)){
            //设置x轴的一些参数
            if (paddingAmong == 0) {
                // Runs here and not in setDrawData because viewWidth is only known after
                // onMeasure.
                setXDimen();
            }

            canvas.drawLine(0,firstPositionY,viewWidth,firstPositionY,linePaint);

            int size = showDataList.size();
            startRectX = paddingLeft;
            for (int i = 0;i<size;i++) {
                //绘制左边的立体图形和数字
                Long leftValue = showDataList.get(i).getLeftValue();
                // Top of the bar is the baseline minus value times pieceHeight; with baseline 430,
                // value 50 and pieceHeight 2 the top is 330.
                float topLef = firstPositionY-leftValue*pieceHeight;
                // Heights between 0 and 2 px are raised to 2 px. A nonzero value whose computed
                // height is exactly zero also gets 2 px, so small values stay visible while a zero
                // value stays flat.
                if (firstPositionY-topLef < 2 && firstPositionY-topLef>0) topLef = firstPositionY-2;
                if (leftValue != 0 && topLef == firstPositionY){
                    topLef = firstPositionY-2;
                }
                // Left edge of the pair, kept so the month text can be centred under both bars.
                float leftX = startRectX;
                RectF rectF = new RectF(startRectX,topLef,startRectX+itemWidth,firstPositionY);
                canvas.drawRect(rectF,leftPaint);

                float leftTopTextWidth = PublicUtil.getHalfTextWidth(topTextPaint,""+leftValue)*2;

                // Shrinks the font by one dp step until the value fits in the bar width plus the
                // left padding minus 1 px, but not below size 4; with itemWidth 90 and paddingLeft
                // 15 the limit is 104 px.
                while (leftTopTextWidth>(itemWidth+paddingLeft-1) && textTopSize>4) {
                    textTopSize--;
                    topTextPaint.setTextSize(DimenUtils.dip2px(getContext(), textTopSize));
                    leftTopTextWidth = PublicUtil.getHalfTextWidth(topTextPaint, "" + leftValue) * 2;
                }

                float leftTopX;
                // Chooses one of three placements. Text still too wide at the minimum size starts
                // 1 px right of the left gap's start. Text no wider than the bar is centred on it;
                // with a bar of 90 and text of 40 it starts 25 px in. Anything else is centred in
                // the span widened into the left padding.
                if (leftTopTextWidth > (itemWidth+paddingLeft-1)) {
                    leftTopX = startRectX - paddingLeft + 1;
                }else if (leftTopTextWidth <= itemWidth) {
                    leftTopX = startRectX + (itemWidth - leftTopTextWidth) / 2;
                }else {
                    leftTopX = startRectX - paddingLeft +1+ ((itemWidth+paddingLeft-1 - leftTopTextWidth) / 2);
                }

                // drawText takes the baseline as y, so subtracting a full text height leaves a gap
                // between the label and the bar top.
                float leftTopY = topLef - PublicUtil.getHalfTextHeigth(topTextPaint,""+leftValue)*2;
                canvas.drawText(""+leftValue,leftTopX,leftTopY,topTextPaint);

                //绘制右边的立体图形和数字
                startRectX = startRectX + itemWidth + paddingLeftRight;
                // The right bar starts after the left bar plus paddingLeftRight.
                Long rightTopValue = showDataList.get(i).getRightValue();
                float topRight  = firstPositionY-rightTopValue*pieceHeight;
                if (firstPositionY -topRight < 2 && firstPositionY -topRight>0) topRight = firstPositionY-2;
                if (rightTopValue != 0 && topRight == firstPositionY){
                    topRight = firstPositionY-2;
                }

                RectF rectR = new RectF(startRectX,topRight,startRectX+itemWidth,firstPositionY);
                canvas.drawRect(rectR,rightPaint);

                // Right edge of the pair; together with leftX it gives the centre for the month
                // text.
                float RightX = startRectX+itemWidth;
                // Resets the font, because the left label's shrink loop may have lowered the
                // shared textTopSize.
                textTopSize = 12;
                topTextPaint.setTextSize(DimenUtils.dip2px(getContext(),textTopSize));

                float rightTopTextWidth = PublicUtil.getHalfTextWidth(topTextPaint,""+rightTopValue)*2;
                // Same fit test as on the left, but the extra room extends into the right padding.
                while (rightTopTextWidth>(itemWidth+paddRight-1) && textTopSize>4) {
                    textTopSize--;
                    topTextPaint.setTextSize(DimenUtils.dip2px(getContext(), textTopSize));
                    rightTopTextWidth = PublicUtil.getHalfTextWidth(topTextPaint, "" + rightTopValue) * 2;
                }
                float rightTopX;
                // The widened span starts 1 px right of the bar start and runs into paddRight.
                if (rightTopTextWidth > (itemWidth+paddRight-1)) {
                    rightTopX = startRectX+1 ;
                }else if (rightTopTextWidth <= itemWidth) {
                    rightTopX = startRectX + (itemWidth - rightTopTextWidth) / 2;
                }else {
                    rightTopX = startRectX + 1 + ((itemWidth+paddRight-1 - rightTopTextWidth) / 2);
                }

                float rightTopY = topRight - PublicUtil.getHalfTextHeigth(topTextPaint,""+rightTopValue)*2;
                canvas.drawText(""+rightTopValue,rightTopX,rightTopY,topTextPaint);

                //绘制底部对应的月份
                startRectX = startRectX+itemWidth+paddingAmong;
                // startRectX has already been advanced past this pair and one gap, so it is ready
                // for the next item.
                String canBeShowText = showDataList.get(i).getMounth();
                int textShowWidth = itemWidth*2+paddingAmong;
                // The first and last items border the view edges, so they get half a gap plus the
                // side padding instead of a full gap.
                if (i == 0 || i == size-1) textShowWidth = itemWidth*2+paddingAmong/2+paddingLeft;

                float textWidth = textPaint.measureText(canBeShowText);
                // Shrinks the bottom font one step at a time until the month text fits the width
                // allowed for it.
                while (textShowWidth<textWidth) {
                    textBottomSize--;
                    textPaint.setTextSize(DimenUtils.dip2px(getContext(), textBottomSize));
                    textWidth = textPaint.measureText(canBeShowText);
                }

                // Pair centre minus half the text width; with leftX 15, RightX 195 and text 60
                // this gives 105 - 30 = 75.
                float textX = (RightX - leftX)/2+leftX - textWidth/2;
                //文字绘制不会写，按照底部的数字绘制的开始方式，长数字的绘制可能会超过指定的尺寸
                if (textX<0) textX = 1;
                if (textX+textWidth > viewWidth) textX = viewWidth-textWidth-1;
                float textH = PublicUtil.getHalfTextHeigth(textPaint,canBeShowText)*2;
                // The baseline sits below the axis by line thickness, gap and text height, so the
                // text's top lies textPaddingLine under the line.
                canvas.drawText(canBeShowText,textX,firstPositionY+lineHight+textPaddingLine+textH,textPaint);

                // Restores both base sizes, so every item measures its labels from the same
                // starting font.
                textTopSize = 12;
                topTextPaint.setTextSize(DimenUtils.dip2px(getContext(),textTopSize));

                textBottomSize = 14;
                textPaint.setTextSize(DimenUtils.dip2px(getContext(),textBottomSize));

            }

        }
    }

    /**
     * 设置需要绘制的文字数值  ·  这些数值跟左右的柱状图对应
     * @param dataList：每个条目的数据
     * @param iconLeftColor：左侧柱状图的颜色
     * @param iconRightColor：右侧柱状图的颜色
     */
    public void setDrawData(List<IconShowData> dataList, int iconLeftColor, int iconRightColor){
        // Colours are applied to the bar paints at once. Only a list that isNotEmpty accepts
        // triggers rescaling and a redraw.
        this.showDataList = dataList;
        this.leftIconColor = iconLeftColor;
        this.rightIconColor = iconRightColor;
        leftPaint.setColor(leftIconColor);
        rightPaint.setColor(rightIconColor);
        if (PublicUtil.isNotEmpty(showDataList)) {
            int size = showDataList.size();
            findTheLargestDataAndSetDimen();
            invalidate();
        }
    }

    //找到数据源中最大的值，并且记录与控件每单位px像素与数据的占比，以便数据的绘制
    private void findTheLargestDataAndSetDimen(){
        pieceHeight = 0;
        int size = showDataList.size();
        Long largerData = 0l;
        // Takes the maximum of every item's getLargerData, starting from 0.
        for (int i=0;i<size;i++) {
            IconShowData data = showDataList.get(i);
            Long larData = data.getLargerData();
            largerData = larData>largerData?larData:largerData;
        }
        // Maps the largest value to the full bar height; for example, maxItemHeight 400 and
        // largest 200 give 2.0 px per unit.
        pieceHeight = (float) maxItemHeight / largerData;
    }

    //测量x轴的尺寸
    private void setXDimen(){
        int size = showDataList.size();
        // Width left for bars and gaps after the two side paddings and each item's inner gap
        // between its left and right bar.
        int canUseSpace = viewWidth - paddingLeft - paddRight -(paddingLeftRight*size);
        // Spreads the rest over size-1 gaps; Math.max avoids dividing by zero for a single item.
        // With width 1080, paddings 15 each, 6 items and itemWidth 90 this gives (1050-1080)/5 =
        // -6.
        paddingAmong = (canUseSpace - itemWidth*size*2)/Math.max(size-1,1);
        // Narrows the bars by 5 dp at a time until each gap is at least 10 px; at density 3, bars
        // of 75 give (1050-900)/5 = 30.
        while (paddingAmong < 10){
            itemWidth = itemWidth - DimenUtils.dip2px(getContext(),5);
            paddingAmong = (canUseSpace - itemWidth*size*2)/Math.max(size-1,1);
        }
    }
}
