/*
 * Holds a restore width, maximum and minimum for one column; ColumnLayoutSaver looks these up in
 * the table's columnStates map and saves them.
 */
package unnamed;

class ColumnRestoreInfo {

     int restoreSize;
     int restoreMax;
     int restoreMin;
     final SortableTable table;

    
    public ColumnRestoreInfo(SortableTable table, int restoreSize, int restoreMax, int restoreMin) {
        this.table=table;
        this.restoreSize = restoreSize;
        this.restoreMax = restoreMax;
        this.restoreMin = restoreMin;
    }

}
