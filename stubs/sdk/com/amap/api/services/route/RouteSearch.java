// Stand-in for the AMap search SDK's RouteSearch: answers each route query with one route
// computed from the query's two points: a leg north or south to the end point's latitude, then
// a leg east or west to it (lengths on a sphere of radius 6371 km). There are no road names and
// no bus lines, so a bus route is that same walk.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Route queries; each answer is posted to the listener on the main thread with error code 0. */
public class RouteSearch {
	public static final int BusDefault = 0;
	public static final int DrivingDefault = 0;
	public static final int WalkDefault = 0;
	/** Metres per degree of latitude. */
	private static final double METRES_PER_DEGREE = 6371000 * Math.PI / 180;
	/** Walking speed, m/s. */
	private static final float WALK_SPEED = 1.2f;
	/** Driving speed, m/s. */
	private static final float DRIVE_SPEED = 10f;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	/**
	 * The context is ignored and nothing is fetched from AMap's service, which the SDK's route
	 * search queries over the network.
	 */
	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	/** Answers with one route that walks all the way (there are no bus lines). */
	public void calculateBusRouteAsyn(BusRouteQuery query) {
		// The route is built at once on the calling thread and only the answer is posted; the SDK
		// searches in the background and reports a nonzero error code when a search fails, which
		// this stub never does.
		final FromAndTo fromAndTo = query.fromAndTo;
		List<WalkStep> walkSteps = walkSteps(fromAndTo);
		float distance = 0;
		float duration = 0;
		for (WalkStep step : walkSteps) {
			distance += step.getDistance();
			duration += step.getDuration();
		}
		BusStep step = new BusStep(new RouteBusWalkItem(walkSteps, distance, Math.round(duration)), null);
		final BusRouteResult result = new BusRouteResult(
				Collections.singletonList(new BusPath(Collections.singletonList(step))), fromAndTo.from, fromAndTo.to);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onBusRouteSearched(result, 0);
				}
			}
		});
	}

	/** Answers with one driving route of straight legs. */
	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		FromAndTo fromAndTo = query.fromAndTo;
		List<DriveStep> steps = new ArrayList<DriveStep>();
		for (Leg leg : legs(fromAndTo.from, fromAndTo.to)) {
			steps.add(new DriveStep("向" + leg.direction + "行驶" + Math.round(leg.metres) + "米",
					leg.metres, leg.metres / DRIVE_SPEED, leg.polyline));
		}
		final DriveRouteResult result = new DriveRouteResult(
				Collections.singletonList(new DrivePath(steps)), fromAndTo.from, fromAndTo.to);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDriveRouteSearched(result, 0);
				}
			}
		});
	}

	/** Answers with one walking route of straight legs. */
	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		FromAndTo fromAndTo = query.fromAndTo;
		final WalkRouteResult result = new WalkRouteResult(
				Collections.singletonList(new WalkPath(walkSteps(fromAndTo))), fromAndTo.from, fromAndTo.to);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onWalkRouteSearched(result, 0);
				}
			}
		});
	}

	private static List<WalkStep> walkSteps(FromAndTo fromAndTo) {
		List<WalkStep> steps = new ArrayList<WalkStep>();
		for (Leg leg : legs(fromAndTo.from, fromAndTo.to)) {
			steps.add(new WalkStep("向" + leg.direction + "步行" + Math.round(leg.metres) + "米",
					leg.metres, leg.metres / WALK_SPEED, leg.polyline));
		}
		return steps;
	}

	/** The north/south leg, then the east/west leg; a leg shorter than a metre is left out. */
	private static List<Leg> legs(LatLonPoint from, LatLonPoint to) {
		List<Leg> legs = new ArrayList<Leg>();
		LatLonPoint corner = new LatLonPoint(to.getLatitude(), from.getLongitude());
		float northSouth = (float) (Math.abs(to.getLatitude() - from.getLatitude()) * METRES_PER_DEGREE);
		float eastWest = (float) (Math.abs(to.getLongitude() - from.getLongitude()) * METRES_PER_DEGREE
				* Math.cos(Math.toRadians(to.getLatitude())));
		if (northSouth >= 1) {
			legs.add(new Leg(to.getLatitude() > from.getLatitude() ? "北" : "南", northSouth, from, corner));
		}
		if (eastWest >= 1) {
			legs.add(new Leg(to.getLongitude() > from.getLongitude() ? "东" : "西", eastWest, corner, to));
		}
		return legs;
	}

	/** One straight leg of a route. */
	private static class Leg {
		final String direction;
		final float metres;
		final List<LatLonPoint> polyline;

		Leg(String direction, float metres, LatLonPoint start, LatLonPoint end) {
			this.direction = direction;
			this.metres = metres;
			this.polyline = Arrays.asList(start, end);
		}
	}

	/** The start and end of a route query. */
	public static class FromAndTo {
		final LatLonPoint from;
		final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	/** A bus route query; mode, city and the night-bus flag change nothing here. */
	public static class BusRouteQuery {
		final FromAndTo fromAndTo;

		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
		}
	}

	/** A driving route query; mode, way points and avoided areas and roads change nothing here. */
	public static class DriveRouteQuery {
		final FromAndTo fromAndTo;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}
	}

	/** A walking route query; the mode changes nothing here. */
	public static class WalkRouteQuery {
		final FromAndTo fromAndTo;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
		}
	}

	/** Told the answer to each route query. */
	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int errorCode);

		void onDriveRouteSearched(DriveRouteResult result, int errorCode);

		void onWalkRouteSearched(WalkRouteResult result, int errorCode);
	}
}
