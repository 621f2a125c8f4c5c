package veldenia.pachongshe.com.myapplication.Bean;

import java.util.List;

/**
 * data:{list:[...]} of the list answers
 */
public class ListData<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
