/*
 * Turns binary touch packets into Android MotionEvent arrays and keeps per-pointer state between
 * calls. toMotionEvents decodes a packet of type 0x04. The packet holds a pointer-count byte, five
 * bytes per pointer (a flag byte, then big-endian x and y) and an optional eight-byte big-endian
 * timestamp that is mapped onto the uptime clock. The fields pointers (last position per id) and
 * activePointerIds (ids currently down) decide whether a pointer yields DOWN, POINTER_DOWN, MOVE,
 * POINTER_UP, UP or CANCEL. Packets must therefore arrive in order, and reset() clears that state.
 */
package uie.renretor.input;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import java.util.ArrayList;
import java.util.List;

import app.renretor.util.AppLog;

public class TouchEventConverter {
	/**
	 * Last known scaled position per pointer id, kept sorted by id by SparseArray; the pointer
	 * index of POINTER_DOWN/UP events refers to this order, and positions are reused for packets
	 * carrying an x at or below -20000.
	 */
	private SparseArray<PointF> pointers = new SparseArray<PointF>();
	/**
	 * Ids currently down, in the order they went down; its size chooses between the single-pointer
	 * and multi-pointer paths.
	 */
	private List<Byte> activePointerIds = new ArrayList<Byte>();
	/**
	 * Time of the ACTION_DOWN that began the current gesture, passed as downTime to each later
	 * event.
	 */
	private long downTime = -1;
	/**
	 * eventTimeBase and elapsedBase pair a sender timestamp with the elapsedRealtime at which it
	 * was seen; -1 means no pairing yet.
	 */
	private long eventTimeBase = -1;
	private long elapsedBase = -1;
    
    /**
     * Clears the pointer state and the time pairing, so the next timestamped packet re-anchors the
     * clock.
     */
    public void reset() {
		pointers.clear();
		activePointerIds.clear();
		eventTimeBase = -1;
		elapsedBase = -1;
	}
	
	/**
	 * Returns an empty array when the packet is not type 0x04, is too short, or yields no event,
	 * otherwise one or two events; raw coordinates are multiplied by x_scale/y_scale before
	 * screenOffset is subtracted.
	 */
	public MotionEvent[] toMotionEvents(byte[] event, double x_scale, double y_scale,  Point screenOffset) {
		MotionEvent[] retval = new MotionEvent[0];
		if(event.length >= 2 && event[0] == 0x04) {
			short nrPointers = (short) (event[1] & 0xff);			
			// Each pointer needs five bytes after the two-byte header, e.g. 2 pointers need at
			// least 12 bytes.
			if (event.length < 2 + 5*nrPointers) {
				AppLog.error("Touch event too short for %d pointers: %d bytes", (int) nrPointers, event.length);
				return retval;
			}
			int toolType = MotionEvent.TOOL_TYPE_FINGER ;
			long eventTime = 0;
			// The eight timestamp bytes follow the pointers, e.g. starting at index 12 for 2
			// pointers.
			if (event.length >= 10 + 5*nrPointers) { //Timestamp available
				int timestampIndex = 2 + 5*nrPointers;
				long timestamp = (((long) event[timestampIndex] & 0xffL) << 56 |
						((long) event[timestampIndex+1]& 0xffL) << 48 |
						((long) event[timestampIndex+2] & 0xffL) << 40 |
						((long) event[timestampIndex+3] & 0xffL) << 32 |
						((long) event[timestampIndex+4] & 0xffL) << 24 |
						((long) event[timestampIndex+5]& 0xffL) << 16 |
						((long) event[timestampIndex+6]& 0xffL) << 8   |
						((long) event[timestampIndex+7] & 0xffL));
				long timestampElapsed = SystemClock.elapsedRealtime();
				long startTime = SystemClock.uptimeMillis();
				//Logic to sync timestamps to local SystemClock
				long nextExpectedTimestamp = eventTimeBase + (timestampElapsed - elapsedBase);
				// Re-anchors on the first timestamp and whenever sender time drifts more than 30
				// minutes (1,800,000 ms) either way from the time predicted by the elapsed clock.
				if (eventTimeBase < 0 || timestamp - nextExpectedTimestamp >  1000*60*30 || timestamp - nextExpectedTimestamp < -1000*60*30) {
					AppLog.info("Reset timestamp of touch events");
					elapsedBase = timestampElapsed;
					eventTimeBase = timestamp;
				}
				// Example: anchored at timestamp T seen at elapsed 5000, a packet stamped T+16
				// gives 5016; if uptime trails elapsedRealtime by 1000 ms, the next line makes it
				// 4016.
				eventTime = elapsedBase + (timestamp - eventTimeBase);
				// Convert to the uptime clock used by MotionEvent
				eventTime += startTime - timestampElapsed;
			} else {
				// Fallback if the input does not contain timestamps
				eventTime = SystemClock.uptimeMillis();
			}
			// Several pointers arrive while none is active
			boolean pointerDown = nrPointers > 1 && activePointerIds.size() == 0;
			boolean pointerUp = false;
			// pointerUp is still false here, so this only records whether the packet starts a
			// multi-touch gesture; it keeps that value while pointerDown is overwritten per
			// pointer below.
			boolean pointerDownOrUp = pointerDown || pointerUp;
			MotionEvent.PointerProperties[] pointerProperties = null;
			MotionEvent.PointerCoords[] pointerCoords = null;
			// Count of skipped pointers; later pointers are stored at p - nrCancelled so the
			// arrays have no gaps.
			short nrCancelled = 0;
			// Declared outside the loop so the code after it can test the last pointer's x for the
			// cancel range.
			short rawX = 0;
			int i = 2;
			for (int p=0 ; p<nrPointers ; p++ ) {
				int firstByte =  event[i] ;
				// Flag byte: bit 7 down, bits 4-6 pointer id (0-7), bit 3 up flag; e.g. 0xA0 gives
				// id 2, down, no up flag.
				byte pointerId = (byte) ((firstByte >> 4) & 0x07);
				pointerDown = (firstByte & 0x80) > 0;
				pointerUp = (firstByte & 0x08) > 0;
				// The flag only counts while the pointer is down
				pointerUp = !pointerDown && pointerUp ? false : pointerUp;
				int tmp =  (event[i+1] & 0xff) << 8;
				// The two bytes form a signed big-endian short, so bytes from 0x80 up give
				// negative values such as the markers at or below -20000.
				rawX = (short) (tmp | event[i+2] & 0xff);
				float x = (float) (rawX * x_scale) - screenOffset.x;
				tmp =  (event[i+3] & 0xff) << 8;
				short rawY = (short) (tmp | event[i+4] & 0xff);
				i+=5;
				float y = (float) (rawY * y_scale) - screenOffset.y;
				// Such an x carries no position: the pointer's stored position is reused, and a
				// pointer with none stored is counted and skipped.
				if(rawX <= -20000) {
					PointF pointF = pointers.get(pointerId);
					if (pointF == null) {
						AppLog.error("Unexpected Touch Cancel (Cancel after Up or Cancel) x=%d, y=%d, tip=%s, tip=%s rawX=%d rawY=%d ", 
								(int) x, (int)y, pointerDown, pointerUp, (int) rawX, (int) rawY);
						nrCancelled++;
						continue;
					}
					x = pointF.x;
					y = pointF.y;
				} else {
					pointers.put(pointerId, new PointF(x,y));
				}
			
				// Single-pointer path: one pointer, or several while at most one is active, and
				// not a gesture start; each case returns one event or moves on to the next
				// pointer.
				if (!pointerDownOrUp && (nrPointers == 1 || (nrPointers > 1 && activePointerIds.size() <= 1)))
				{
					int motionEventAction = 0;
					if (pointerDown) {
		
						if (activePointerIds.size() == 0) {
							motionEventAction = MotionEvent.ACTION_DOWN;
							downTime = eventTime;
							activePointerIds.add(pointerId);
						} else if (activePointerIds.indexOf(pointerId) == -1){ // new pointer
							motionEventAction = MotionEvent.ACTION_POINTER_DOWN;
							activePointerIds.add(pointerId);
						} else {
							// pointer already active
							if (nrPointers > 1) {
								// In a multi-pointer packet an already-active pointer yields
								// nothing here, so the next pointer is examined.
								continue;
							}
							motionEventAction = MotionEvent.ACTION_MOVE;
						}
					} else {
						// Without the down bit, x in (-25000, -20000] means cancel; any other x
						// means release, as POINTER_UP while another pointer stays active, else
						// UP; CANCEL and UP clear all stored positions.
						if(rawX <= -20000 && rawX > -25000) {
							motionEventAction = MotionEvent.ACTION_CANCEL;
							activePointerIds.remove(Byte.valueOf(pointerId));
							pointers.clear();
						} else {
							motionEventAction = activePointerIds.size() > 1 ? MotionEvent.ACTION_POINTER_UP : MotionEvent.ACTION_UP;
							activePointerIds.remove(Byte.valueOf(pointerId));
							if (motionEventAction == MotionEvent.ACTION_UP) {
								pointers.clear();
							}
						}
					}
					// DOWN, MOVE, UP and CANCEL go out as a one-pointer event and the method
					// returns at once, so later pointers in the packet are not read.
					if ((motionEventAction & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_POINTER_DOWN &&
							(motionEventAction & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_POINTER_UP) { // Default MotionEvent
						
						MotionEvent.PointerProperties[] ptpObjects = new MotionEvent.PointerProperties[1];
						MotionEvent.PointerProperties ptpObject = new PointerProperties();
						ptpObject.id = pointerId;
						ptpObject.toolType = toolType;
						ptpObjects[0] = ptpObject;
						
						MotionEvent.PointerCoords[] ptcObjects = new MotionEvent.PointerCoords[1];
						MotionEvent.PointerCoords ptcObject = new PointerCoords();
						ptcObject.x = x;
						ptcObject.y = y;
		
						// Only DOWN and UP get pressure and size 1; MOVE and CANCEL keep the
						// PointerCoords defaults.
						if (motionEventAction == MotionEvent.ACTION_DOWN || motionEventAction == MotionEvent.ACTION_UP) {
							ptcObject.pressure = 1;
							ptcObject.size = 1;
						}
						ptcObjects[0] = ptcObject;
						int metaState = 0;
						int buttonState = pointerUp ? MotionEvent.BUTTON_TERTIARY : 0;
						float xPrecision = 0;
						float yPrecision = 0;
						int deviceId = 0;
						int edgeFlags = 0;
						int source = 0;
						// The source is touchscreen only from API level S_V2 on; older levels pass
						// 0.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2)
							source = InputDevice.SOURCE_TOUCHSCREEN;
						
						retval = new MotionEvent[1];
						retval[0] = MotionEvent.obtain(downTime, eventTime, motionEventAction, 1, ptpObjects,
								ptcObjects, metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags,
								source, 0) ;
						return retval;
					} else { // ACTION_POINTER_DOWN or ACTION_POINTER_UP
		
						// POINTER_DOWN/UP carry every stored pointer, not only those in this
						// packet.
						int size = pointers.size();
						if (pointerProperties == null) {
							pointerProperties = new PointerProperties[size];
						}
						if (pointerCoords == null) {
							pointerCoords = new PointerCoords[size];
						}
						for (int index = 0; index < size; index++) {
							int key = pointers.keyAt(index);
							PointF value = pointers.get(key);
							
							pointerProperties[index] = new MotionEvent.PointerProperties();
							pointerProperties[index].id = key;
							pointerProperties[index].toolType = toolType;
		
							pointerCoords[index] = new PointerCoords();
							pointerCoords[index].x = value.x;
							pointerCoords[index].y = value.y;
							pointerCoords[index].pressure = 1.0f;
							pointerCoords[index].size = 1.0f;
						}
						// The action index is the pointer's position among sorted stored ids,
						// shifted by 8; e.g. ids {0, 2} with pointer 2 going down give 5 | (1 <<
						// 8) = 0x105.
						motionEventAction |= (pointers.indexOfKey(pointerId) << 8) ;
						if ((motionEventAction & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
							// Removed only after the arrays are filled, so the lifted pointer
							// still appears in its own event.
							pointers.delete(pointerId);
						}
						int metaState = 0;
						int buttonState = pointerUp ? MotionEvent.BUTTON_TERTIARY : 0;
						float xPrecision = 0;
						float yPrecision = 0;
						int deviceId = 0;
						int edgeFlags = 0;
						int source = 0;
						retval = new MotionEvent[1];
						retval[0] = MotionEvent.obtain(downTime, eventTime, motionEventAction, size, pointerProperties,
								pointerCoords, metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, 0);
						return retval;
					}
				} else if (pointerDownOrUp || (nrPointers > 1 && activePointerIds.size() >= 2)) {
					if (pointerDownOrUp) {
						activePointerIds.add(pointerId);
					}
					if (pointerProperties == null) {
						pointerProperties = new PointerProperties[nrPointers];
					}
					if (pointerCoords == null) {
						pointerCoords = new PointerCoords[nrPointers];
					}
					MotionEvent.PointerProperties ptpObject = new PointerProperties();
					ptpObject.id = pointerId;
					ptpObject.toolType = toolType;
					
					pointerProperties[p-nrCancelled] = ptpObject;	
		
					PointerCoords ptcObject = new PointerCoords();
					ptcObject.x = x;
					ptcObject.y = y;
					ptcObject.pressure = 1;
					ptcObject.size = 1;
					pointerCoords[p-nrCancelled] = ptcObject;
				}
			}
			// After the loop pointerDown holds the last pointer's down bit, which picks the
			// move/start case or the release case.
			if (nrPointers > 1) {
				if (pointerDown) {
					// All collected pointers go out as one MOVE, counting only those not skipped.
					if (!pointerDownOrUp) { // MOVE
						retval = new MotionEvent[1];
						retval[0] = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE, nrPointers - nrCancelled, pointerProperties,
								pointerCoords, 0, 0, 0f, 0f, 0, 0, 0, 0);
					} else 
					{
						// A gesture start becomes two events: slot 1 is nulled so ACTION_DOWN
						// carries just pointer 0, then restored for a two-pointer POINTER_DOWN;
						// only the first two collected pointers are sent.
						MotionEvent.PointerProperties ptpObject = pointerProperties[1];
						MotionEvent.PointerCoords ptcObject = pointerCoords[1];
						pointerProperties[1] = null;
						pointerCoords[1] = null;
						int buttonState = pointerUp ? MotionEvent.BUTTON_TERTIARY : 0;
						downTime = eventTime;
						
						retval = new MotionEvent[2];
						retval[0] = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_DOWN, 1, pointerProperties,
								pointerCoords, 0, buttonState, 0.0f, 0.0f, 0, 0, 0, 0);
						
						pointerProperties[1] = ptpObject;
						pointerCoords[1] = ptcObject;
						int motionEventAction = MotionEvent.ACTION_POINTER_DOWN |  (pointers.indexOfKey(pointerProperties[1].id) << 8) ; 
						retval[1] = MotionEvent.obtain(downTime, eventTime, motionEventAction, 2, pointerProperties,
								pointerCoords, 0, buttonState, 0f, 0f, 0, 0, 0, 0);
					}
				} else { // UP
					int motionEventAction;
					int actionIndex;
					// The cancel test uses the x of the last pointer read in the loop.
					if(rawX <= -20000  && rawX > -25000) {
						motionEventAction = MotionEvent.ACTION_CANCEL;
						actionIndex = MotionEvent.ACTION_CANCEL;
					}
					else {
						motionEventAction = MotionEvent.ACTION_POINTER_UP;
						actionIndex = MotionEvent.ACTION_UP;
					}
					// Release ends the whole gesture, so all ids and positions are dropped before
					// the events are built.
					activePointerIds.clear();
					pointers.clear();
					int size = nrPointers - nrCancelled;
					if (size > 0) {
						retval = new MotionEvent[2];

						// This first event has no index bits, so its action index is 0; the second
						// sends the last collected pointer alone from slot 0 with ACTION_UP or
						// ACTION_CANCEL. If every pointer was skipped, size is 0 and the empty
						// array is returned.
						retval[0] = MotionEvent.obtain(downTime, eventTime, motionEventAction, size, pointerProperties,
								pointerCoords, 0, 0, 0, 0, 0, 0, 0, 0);
						pointerProperties[0] = pointerProperties[size-1];
						pointerCoords[0] = pointerCoords[size-1];

						retval[1] = MotionEvent.obtain(downTime, eventTime, actionIndex, 1, pointerProperties,
								pointerCoords, 0, 0, 0, 0, 0, 0, 0, 0);
					}
				}				
			}
		}
		return retval;
	}
}
