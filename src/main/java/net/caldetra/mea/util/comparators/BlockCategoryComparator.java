/*
 * Sorts block categories alphabetically by name, ignoring case; a null name on either side makes
 * compare throw.
 */
package net.caldetra.mea.util.comparators;

import java.util.Comparator;

import net.caldetra.mea.model.greenDao.BlockCategory;

public class BlockCategoryComparator implements Comparator<BlockCategory> {
    @Override
    public int compare(BlockCategory first, BlockCategory second) {
        return first.getName().compareToIgnoreCase(second.getName());
    }
}
