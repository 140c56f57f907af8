/*
 * Untyped holder whose two Object fields take a different shape for each chart kind. Readers must
 * check the runtime type before casting, and setters that write the same field overwrite each
 * other.
 */
package unnamed;

import java.util.List;

/**
 * Data of one chart. For a line chart: the x-axis labels, one value array per series and the
 * series names. For one donut slice: its label and its value.
 */
public class ChartData {
    /**
     * Holds a String[] after setLabels or a String after setLabel, whichever was called last, and
     * null if neither was called.
     */
    private Object labels;
    private Object series;
    private List<String> legends;

    /**
     * The series names of a line chart.
     */
    public List<String> getLegends() {
        return legends;
    }

    public void setLegends(List<String> legends) {
        this.legends = legends;
    }

    /**
     * The x-axis labels (a String[]) of a line chart, or the label (a String) of a slice.
     */
    public Object getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public void setLabel(String labels) {
        this.labels = labels;
    }

    /**
     * The series (a List of arrays, one element per x-axis label) of a line chart, or the value
     * (a Double) of a slice.
     */
    public Object getSeries() {
        return series;
    }

    /**
     * T[] lets each series be any reference array, e.g. Integer[] {3, 5, 2} for three labels.
     */
    public <T> void setSeries(List<T[]> series) {
        this.series = series;
    }

    /**
     * The double is boxed to a Double, so getSeries then yields a Double rather than a List.
     */
    public void setValue(double series) {
        this.series = series;
    }
}
