/*
 * Response for a heat map with two point sets, full and lack, plus a ConfigBean of drawing
 * settings. Each point set is a list of two-element string lists, as in the sample
 * [["39.8441","116.493301"]], so callers must parse the numbers themselves. The config supplies a
 * separate colour list for each point set.
 */
package com.garrarix.baselib.entity;

import java.util.List;

public class TodoHeatMapResponse extends BaseRsp {

    /**
     * config : {"radius":5,"opacity":0.7,"allow_retina":true,"full_colors":["#50bcf9","#667ede","#ae00c6"],"lack_colors":["#ca4e93","#ae00c6","#a51aea","#3b25c4","#59e900"]}
     * full_latlngs : [["39.8441","116.493301"]]
     * lack_latlngs : [["39.8441","116.493301"]]
     */


    private ConfigBean config;
    /**
     * Each inner list is one point given as two numeric strings; nothing here checks its length or
     * format.
     */
    private List<List<String>> full_latlngs;
    private List<List<String>> lack_latlngs;

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public List<List<String>> getFull_latlngs() {
        return full_latlngs;
    }

    public void setFull_latlngs(List<List<String>> full_latlngs) {
        this.full_latlngs = full_latlngs;
    }

    public List<List<String>> getLack_latlngs() {
        return lack_latlngs;
    }

    public void setLack_latlngs(List<List<String>> lack_latlngs) {
        this.lack_latlngs = lack_latlngs;
    }

    /**
     * Drawing settings: an integer radius, an opacity that is 0.7 in the sample, a retina flag,
     * and a colour list for each point set.
     */
    public static class ConfigBean {
        /**
         * radius : 5
         * opacity : 0.7
         * allow_retina : true
         * full_colors : ["#50bcf9","#667ede","#ae00c6"]
         * lack_colors : ["#ca4e93","#ae00c6","#a51aea","#3b25c4","#59e900"]
         */

        private int radius;
        private double opacity;
        private boolean allow_retina;
        /**
         * Hex colour strings, three in the sample for full and five for lack, so the two lists
         * need not match in length.
         */
        private List<String> full_colors;
        private List<String> lack_colors;

        public int getRadius() {
            return radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public double getOpacity() {
            return opacity;
        }

        public void setOpacity(double opacity) {
            this.opacity = opacity;
        }

        public boolean isAllow_retina() {
            return allow_retina;
        }

        public void setAllow_retina(boolean allow_retina) {
            this.allow_retina = allow_retina;
        }

        public List<String> getFull_colors() {
            return full_colors;
        }

        public void setFull_colors(List<String> full_colors) {
            this.full_colors = full_colors;
        }

        public List<String> getLack_colors() {
            return lack_colors;
        }

        public void setLack_colors(List<String> lack_colors) {
            this.lack_colors = lack_colors;
        }
    }
}
