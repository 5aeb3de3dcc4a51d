// Stand-in for the Baidu Map SDK search module, written for this project (not the vendor's code).
package com.baidu.mapapi.search.route;

/** What to ask {@link RoutePlanSearch#drivingSearch} for. */
public class DrivingRoutePlanOption {

	/** How the driving route is chosen. */
	public enum DrivingPolicy {
		ECAR_TIME_FIRST,
		ECAR_DIS_FIRST
	}

	DrivingPolicy policy = DrivingPolicy.ECAR_TIME_FIRST;
	PlanNode from;
	PlanNode to;

	public DrivingRoutePlanOption() {
	}

	public DrivingRoutePlanOption policy(DrivingPolicy policy) {
		this.policy = policy;
		return this;
	}

	public DrivingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
