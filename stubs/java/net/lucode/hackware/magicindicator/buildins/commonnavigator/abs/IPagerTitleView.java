// Stand-in for MagicIndicator: a tab title that is told when it becomes selected or deselected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Only the selection callbacks are declared here. The library's interface also has onEnter and
 * onLeave, which report scroll progress.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
