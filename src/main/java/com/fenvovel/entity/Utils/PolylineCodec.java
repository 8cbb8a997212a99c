/*
 * Converts a list of lat/lon points to and from a compact printable string. Each coordinate is
 * rounded to five decimals, stored as its difference from the previous point, and written as 5-bit
 * groups in characters offset by 63. decode rebuilds the points by reversing those steps, so
 * values round-trip up to that rounding.
 */
package com.fenvovel.entity.Utils;

import com.fenvovel.foundation.vo.LatLon;

import java.util.ArrayList;

public class PolylineCodec{

	public static String encode(ArrayList<com.fenvovel.foundation.vo.LatLon> points){
		StringBuilder results = new StringBuilder();
		// Starting from 0,0 makes the first point's deltas equal to its absolute coordinates.
		com.fenvovel.foundation.vo.LatLon prevPoint = new com.fenvovel.foundation.vo.LatLon();
		prevPoint.setLat(0.0);
		prevPoint.setLon(0.0);
		if(points!=null){
			for(com.fenvovel.foundation.vo.LatLon point:points){
				int tDiff = (int)(Math.round(point.getLat()*1e5)-Math.round(prevPoint.getLat()*1e5));
				// Folds the sign into bit 0: a delta of -1 becomes ~(-2) = 1, and a delta of 100
				// becomes 200.
				tDiff=(tDiff<0)?~(tDiff<<1):(tDiff<<1);
				while(tDiff>=0x20){
					// Writes the low 5 bits with the 0x20 continuation flag. For 200 this gives
					// 'g', then 6+63 gives 'E'.
					results.append((char)((0x20|(tDiff&0x1f))+63));
					tDiff>>=5;
				}
				results.append((char)(tDiff+63));

				tDiff=(int)(Math.round(point.getLon()*1e5)-Math.round(prevPoint.getLon()*1e5));
				tDiff=(tDiff<0)?~(tDiff<<1):(tDiff<<1);
				while(tDiff>=0x20){
					results.append((char)((((tDiff&0x1f)|0x20))+63));
					tDiff>>=5;
				}
				results.append((char)(tDiff+63));

				prevPoint=point;
			}
		}
		return results.toString();
	}

	public static ArrayList<com.fenvovel.foundation.vo.LatLon> decode(String encoded){
		int lastIndex = encoded.length();
		ArrayList<com.fenvovel.foundation.vo.LatLon> list = new ArrayList<com.fenvovel.foundation.vo.LatLon>();
		int index = 0;
		int shift, result, b;

		double lat, lon;
		lat = 0.0;
		lon = 0.0;
		while(index<lastIndex){
			shift = result = 0;
			do{
				// A string that ends partway through a value makes charAt run past the end and
				// throw.
				b = (char)(encoded.charAt(index++)-63);
				result|=((0x1f&b)<<shift);
				shift+=5;
			}while(b>=0x20);
			lat+=(((result&1)!=0)?~(result>>1):(result>>1));

			shift = result = 0;
			do{
				b = (char)(encoded.charAt(index++)-63);
				result|=((0x1f&b)<<shift);
				shift+=5;
			}while(b>=0x20);

			lon+=(((result&1)!=0)?~(result>>1):(result>>1));

			double fLat = lat*1e-5;
			double fLon = lon*1e-5;
			com.fenvovel.foundation.vo.LatLon point = new com.fenvovel.foundation.vo.LatLon();
			point.setLat(fLat);
			point.setLon(fLon);
			list.add(point);
		}
		return list;
	}
}
