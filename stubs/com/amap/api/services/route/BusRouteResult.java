// Stand-in for the AMap search SDK's BusRouteResult: named by the route listener; the project never plans bus routes.
package com.amap.api.services.route;

public class BusRouteResult {
}
