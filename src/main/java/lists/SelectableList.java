package lists;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import ly.img.android.pesdk.utils.DataSourceArrayList;

/**
 * The items of a source list that pass a filter, kept up to date as the source changes.
 */
public class SelectableList<T> extends DataSourceArrayList<T> implements DataSourceArrayList.Callback {
    private DataSourceArrayList<T> source;
    private Predicate<T> filter = item -> true;

    public void setSource(DataSourceArrayList<T> source) {
        this.source = source;
        source.addCallback(this);
        applyFilter();
    }

    public void setFilter(Predicate<T> filter) {
        this.filter = filter;
        applyFilter();
    }

    public void applyFilter() {
        if (source != null) {
            setAll(source.stream().filter(filter).collect(Collectors.toList()));
        }
    }

    @Override
    public void onListChanged(List list) {
        applyFilter();
    }
}
