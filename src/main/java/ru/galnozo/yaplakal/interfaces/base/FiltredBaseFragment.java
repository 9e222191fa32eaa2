/*
 * Fragment base for screens that accept a sort state and a time state from Filter.
 */
package ru.galnozo.yaplakal.interfaces.base;

import androidx.fragment.app.Fragment;

import ru.galnozo.yaplakal.models.Filter;

public abstract class FiltredBaseFragment extends Fragment {
    public abstract void setFilters(Filter.FilterSortState sortState, Filter.FilterTimeState timeState);
}
