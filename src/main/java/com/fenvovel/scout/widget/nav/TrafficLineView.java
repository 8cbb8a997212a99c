package com.fenvovel.scout.widget.nav;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.module.nav.navguidance.TrafficEdge;
import com.fenvovel.scout.module.nav.navguidance.TrafficEdgeIncident;

import java.util.List;

/**
 * TrafficLineView:
 * Draws the traffic flow line and the incident icons along it.
 */
public class TrafficLineView extends View {
    /**
     * The traffic edge list.
     */
    private List<TrafficEdge> trafficEdgeList;
    /**
     * The list to record traffic incident data.
     */
    private List<TrafficEdgeIncident> trafficIncidentDataList;

    /**
     * The full length covered by the traffic line.
     */
    private int lengthInMeter;

    public TrafficLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set the traffic data for the traffic line.
     * @param trafficEdgeList The list to record traffic information.
     */
    public void setTrafficEdgeList(List<TrafficEdge> trafficEdgeList) {
        this.trafficEdgeList = trafficEdgeList;
    }

    /**
     * Set the traffic incident data.
     *
     * @param trafficIncidentDataList The list to record traffic incident data.
     */
    public void setTrafficIncidentDataList(List<TrafficEdgeIncident> trafficIncidentDataList) {
        this.trafficIncidentDataList = trafficIncidentDataList;
    }

    /**
     * Set the length how we draw traffic line.
     *
     * @param lengthInMeter The full length of the traffic line.
     */
    public void setLengthInMeter(int lengthInMeter) {
        this.lengthInMeter = lengthInMeter;
    }

    private void setNormalSpeedStrokePaint(Paint bluePaint) {
        bluePaint.setColor(getResources().getColor(R.color.green_text_color));
        bluePaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.traffic_flow_stroke_width));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        //If the length is not larger then 0, do not need do any thing.
        if (lengthInMeter <= 0) {
            return;
        }
        //measured height.
        float height = getMeasuredHeight();
        //line size.
        int lineWidth = getResources().getDimensionPixelOffset(R.dimen.traffic_flow_radius);
        // Centers a band lineWidth px tall in the view. For example, height 40 and lineWidth 20
        // give top 10 and bottom 30.
        float top = (height - lineWidth) * 1.0f / 2;
        float bottom = top + lineWidth;
        //The radius we need to use.
        float radius = lineWidth * 1.0f / 2;
        //The value we need to add to the top.
        float middleTop = getResources().getDimensionPixelOffset(R.dimen.traffic_flow_stroke_width)/2.0f + top;
        //The value we need to minus from bottom.
        float middleBottom = bottom - getResources().getDimensionPixelOffset(R.dimen.traffic_flow_stroke_width)/2.0f;
        float lineStart = 0;
        // The x of the right end cap's center. The last edge always stretches to here and the
        // middle edges are clipped here. For example, width 300 and radius 10 give 290.
        float halfWidth = width - radius;

        for(int i=0; i<trafficEdgeList.size(); i++) {
            TrafficEdge trafficEdge = trafficEdgeList.get(i);
            // An edge's share of the width follows its share of the meters. For example, 500 m of
            // 2000 m on 300 px gives 75 px. It is never less than 1 px, so very short edges stay
            // visible.
            float colorLineWidth = (trafficEdge.getLengthInMeter()*1.0f/lengthInMeter)*width;
            if (1 > colorLineWidth) {
                colorLineWidth = 1;
            }
            Paint paint = new Paint();
            // Travel speed is converted from m/s to km/h (x3.6) so it is compared with the limit
            // in KPH.
            int colorFlag = getColorBySpeed(trafficEdge.getTravelSpeedInMps() * 3.6, trafficEdge.getSpeedLimitInKPH());
            // getColorBySpeed only returns 0, 1 or 2, so every edge gets one of these three
            // colors.
            switch(colorFlag) {
                case 0:
                    paint.setColor(getResources().getColor(R.color.yellow_text_color));
                    break;
                case 1:
                    paint.setColor(getResources().getColor(R.color.red_text_color));
                    break;
                case 2:
                    paint.setColor(getResources().getColor(2131100159));
            }

            // With a single edge, the body is inset by radius at both ends and both end caps are
            // drawn.
            if (1 == trafficEdgeList.size()) {
                float start = lineStart+radius;
                float end = lineStart+colorLineWidth-radius;
                canvas.drawRect(start, top, end, bottom, paint);
                 if (colorFlag == 2) {
                     // This recolors and restrokes the same paint. The caps drawn below then use
                     // the normal-speed stroke color instead of the fill.
                     setNormalSpeedStrokePaint(paint);
                     canvas.drawLine(start, middleTop, end, middleTop, paint);
                     canvas.drawLine(start, middleBottom, end, middleBottom, paint);
                 }
                RectF rectF1 = new RectF();
                rectF1.set(lineStart, top, lineStart+lineWidth, bottom);
                // Start 90 and sweep 180 draw the left half circle.
                canvas.drawArc(rectF1, 90, 180, false, paint);
                RectF rectF2 = new RectF();
                rectF2.set(lineStart+colorLineWidth - lineWidth, top, lineStart+colorLineWidth, bottom);
                // Start 270 and sweep 180 draw the right half circle.
                canvas.drawArc(rectF2, 270, 180, false, paint);
            } else if(0 == i) {
                float start = lineStart+radius;
                float end = lineStart+colorLineWidth;
                canvas.drawRect(start, top, end, bottom, paint);
                if (colorFlag == 2) {
                    setNormalSpeedStrokePaint(paint);
                    canvas.drawLine(start, middleTop, end, middleTop, paint);
                    canvas.drawLine(start, middleBottom, end, middleBottom, paint);
                }
                RectF rectF1 = new RectF();
                rectF1.set(lineStart, top, lineStart+lineWidth, bottom);
                canvas.drawArc(rectF1, 90, 180, false, paint);
            } else if((i+1) == trafficEdgeList.size()) {
                // The last edge ignores its own length and fills up to halfWidth, which absorbs
                // rounding and the 1 px minimums. The body is skipped if earlier edges already
                // reached halfWidth, but the right cap is always drawn.
                if (lineStart < halfWidth) {
                    canvas.drawRect(lineStart, top, halfWidth, bottom, paint);
                    if (colorFlag == 2) {
                        setNormalSpeedStrokePaint(paint);
                        canvas.drawLine(lineStart, middleTop, halfWidth, middleTop, paint);
                        canvas.drawLine(lineStart, middleBottom, halfWidth, middleBottom, paint);
                    }
                }
                RectF rectF = new RectF();
                rectF.set(halfWidth-radius, top, halfWidth+radius, bottom);
                canvas.drawArc(rectF, 270, 180, false, paint);
            } else {
                // Clipped at halfWidth so middle edges never run into the right cap.
                float end = lineStart+colorLineWidth;
                if (end > halfWidth) {
                    end = halfWidth;
                }
                if (lineStart < end) {
                    canvas.drawRect(lineStart, top, end, bottom, paint);
                    if (colorFlag == 2) {
                        setNormalSpeedStrokePaint(paint);
                        canvas.drawLine(lineStart, middleTop, end, middleTop, paint);
                        canvas.drawLine(lineStart, middleBottom, end, middleBottom, paint);
                    }
               }
           }
            // Advances by the unclipped width, including any 1 px minimum.
            lineStart += colorLineWidth;
        }
        float startPoint = 0;
        //draw incident data
        for (TrafficEdgeIncident edgeIncident : trafficIncidentDataList) {
            Bitmap bitmap = getIncidentImageByType(edgeIncident.getIncidentType());
            // Positions accumulate: each incident's distance is added to the previous incident's
            // position.
            float centerPoint = (edgeIncident.getDistance()/lengthInMeter)*width;
            float endPoint = startPoint + centerPoint;
            // Half the view height. Icons are drawn as height x height squares centered on
            // startPoint.
            float left = height*1.0f/2;
            // When the offset is under half an icon, the center moves half an icon past the
            // previous position. This keeps the first icon from starting left of x = 0.
            if (centerPoint < left) {
                startPoint = startPoint + left;
            } else {
                startPoint = endPoint;
            }
            // Keeps the icon from running past the right edge.
            if (width - startPoint < left) {
                startPoint = width - left;
            }
            Rect rect = new Rect();
            rect.set((int)(startPoint-left), 0, (int)(startPoint+left), (int)height);
            canvas.drawBitmap(bitmap, null, rect, null);
            // Resets to the unadjusted position so the edge shifts do not carry into the next
            // incident.
            startPoint = endPoint;
        }
    }

    /**
     * Get incident image by the incident type
     *
     * @param type The incident type we received from server.
     * @return The incident icon.
     */
    public Bitmap getIncidentImageByType(String type) {
        // Matching is case-insensitive. A null or unknown type falls back to traffic_other. A new
        // bitmap is decoded on every call, once per incident per draw.
        int idRes;
        if ("ACCIDENT".equalsIgnoreCase(type)) {
            idRes = R.drawable.traffic_accident;
        } else if ("CONSTRUCTION".equalsIgnoreCase(type)) {
            idRes = R.drawable.traffic_construction;
        } else if ("POLICE".equalsIgnoreCase(type)) {
            idRes = R.drawable.traffic_police;
        } else if ("CONGESTION".equalsIgnoreCase(type)) {
            idRes = R.drawable.traffic_congestion;
        } else if ("ROAD HAZARD".equalsIgnoreCase(type)) {
            idRes = R.drawable.traffic_road_hazard;
        } else {
            idRes = R.drawable.traffic_other;
        }
        return BitmapFactory.decodeResource(getResources(), idRes);
    }

    /**
     * Get the color flag we need to use by the speed comparison.
     *
     * Speed <= 1/3 * speedLimit ==> 0
     * 1/3 * speedLimit < Speed < 5/6 * speedLimit ==> 1
     * Speed >= 5/6 * speedLimit ==> 2 (normal speed)
     *
     * @param speed real speed.
     * @param speedLimit speed limit.
     * @return The color flag: 0, 1 or 2.
     */
    private int getColorBySpeed(double speed, double speedLimit) {
        int colorFlag = 0;
        // With limit 60, speed 50 or more gives 2, above 20 and under 50 gives 1, and 20 or less
        // gives 0. A limit of 0 makes every non-negative speed 2.
        if (speed < (speedLimit * (5.0/6.0))) {
            colorFlag = 1;
            if (speed <= (speedLimit * (2.0/6.0))) {
                colorFlag = 0;
            }
        } else {
            colorFlag = 2;
        }
        return colorFlag;
    }
}
