/*
 * Read-only description of a product: its series, counts, credits, description and two picture
 * references, plus a nested list of programs that each hold a list of movie URLs. A playable URL
 * is reached through getProgramList(), then ProgramListBean.getMovieList(), then
 * MovieListBean.getMovieUrl(). Any list along that path may be null when unset.
 */
package cn.braletor.ott.education.entity;

import java.util.List;

public class DetailData {
    private String productCode;
    private String productName;
    private String seriesCode;
    private String seriesName;
    private String programType;
    /**
     * programCount, volumnCount and currentNum are primitive ints, so unset values read 0, and
     * nothing here checks that currentNum lies within either count.
     */
    private int programCount;
    private int volumnCount;
    private int currentNum;
    private String actorDisplay;
    private String writerDisplay;
    private String description;
    private String pictureurl1;
    private String pictureurl3;
    /**
     * Kept in stored order; programSequence is a separate field, and this class does not sort the
     * list by it.
     */
    private List<ProgramListBean> programList;

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getProgramType() {
        return programType;
    }

    public int getProgramCount() {
        return programCount;
    }

    public int getVolumnCount() {
        return volumnCount;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public String getActorDisplay() {
        return actorDisplay;
    }

    public String getWriterDisplay() {
        return writerDisplay;
    }

    public String getDescription() {
        return description;
    }

    public String getPictureurl1() {
        return pictureurl1;
    }

    public String getPictureurl3() {
        return pictureurl3;
    }

    public List<ProgramListBean> getProgramList() {
        return programList;
    }

    public static class ProgramListBean {
        private String programCode;
        private String programName;
        private int programSequence;
        private List<MovieListBean> movieList;

        public String getProgramCode() {
            return programCode;
        }

        public String getProgramName() {
            return programName;
        }

        public int getProgramSequence() {
            return programSequence;
        }

        public List<MovieListBean> getMovieList() {
            return movieList;
        }

        /**
         * Its only field is a URL string, so a program with several entries yields several
         * candidate URLs.
         */
        public static class MovieListBean {
            private String movieUrl;

            public String getMovieUrl() {
                return movieUrl;
            }
        }
    }
}
