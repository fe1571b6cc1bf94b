// Stand-in for the recyclerview-fastscroll library (not served by any registry here): an adapter
// that names the section of a position, for the scroller's bubble.
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
