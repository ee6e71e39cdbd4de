/*
 * Response describing one map grid: a numeric id, a name, and its outline as a polygon.
 */
package com.garrarix.baselib.entity;

import java.util.List;

public class TodoMapGridPointResponse extends BaseRsp {


    /**
     * id : 227151
     * grid_name : 郑州
     * polygon_spot : [[113.71307394410849,35.007545219627416],[114.1509530432008,34.95018373316774],[114.35630994079125,34.7065650192062],[114.34993191847455,34.24216780446814],[114.10159615811105,34.0391780190542],[113.6575108180127,34.10921408101802],[113.28748974717369,34.393349042747],[113.33271646407082,34.824444295462545],[113.71307394410849,35.007545219627416]]
     */

    private int id;
    private String grid_name;
    /**
     * Each inner list is one vertex of two doubles, and in the sample the last vertex repeats the
     * first, so the outline is closed.
     */
    private List<List<Double>> polygon_spot;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGrid_name() {
        return grid_name;
    }

    public void setGrid_name(String grid_name) {
        this.grid_name = grid_name;
    }

    public List<List<Double>> getPolygon_spot() {
        return polygon_spot;
    }

    public void setPolygon_spot(List<List<Double>> polygon_spot) {
        this.polygon_spot = polygon_spot;
    }
}
