/*
 * Sorted view of a wrapped table model: viewToModel maps each view row to a model row, and value
 * reads and writes go through that map. sortByColumn sets one sort column and direction, then
 * merge-sorts the map using compareRows. A change event from the wrapped model rebuilds the map in
 * model order and sorts it again if a sort column is set. Values and sorting need a model, which
 * the no-argument constructor leaves unset.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class SortedTableModel extends DelegatingTableModel
{
      public int[] viewToModel;
      Vector sortColumns=new Vector();
      boolean ascending = true;
      int sortColumn=-1;
      int compareCount;

      public SortedTableModel()
      {
		   viewToModel=new int[0];
      }

      public SortedTableModel(TableModel m)
      {
		   setModel(m);
      }

      @Override
      public void setModel(TableModel m)
      {
		   super.setModel(m);
		   reindex();
      }


      public int compareCells(int row1,int row2,int col)
      {
		   Class type = model.getColumnClass(col);
		   TableModel data = model;
		   Object o1=data.getValueAt(row1,col);
		   Object o2=data.getValueAt(row2,col);

		   // Nulls sort before any value, and two nulls count as equal.
		   if(o1==null && o2==null) return 0;
		   else if(o1==null) return -1;
		   else if(o2==null) return 1;

		   // Matches column classes whose direct superclass is Number, such as Integer or Double,
		   // and compares them as doubles.
		   if (type.getSuperclass() == Number.class)
		   {
			 double d1 = ((Number)data.getValueAt(row1,col)).doubleValue();
			 double d2 = ((Number)data.getValueAt(row2,col)).doubleValue();

			 if (d1<d2) return -1;
			 else if (d1>d2) return 1;
			 else return 0;
		   }
		   else if (type == java.util.Date.class)
		   {
			 long n1 = ((java.util.Date)data.getValueAt(row1,col)).getTime();
			 long n2 = ((java.util.Date)data.getValueAt(row2,col)).getTime();
			 if (n1<n2) return -1;
			 else if (n1>n2) return 1;
			 else return 0;
		   }
		   else if (type == String.class)
		   {
			 int comp = ((String)data.getValueAt(row1,col)).compareTo((String)data.getValueAt(row2,col));
			 if (comp<0) return -1;
			 else if (comp>0) return 1;
			 else return 0;
		   }
		   else if (type == Boolean.class)
		   {
			 boolean b1 = ((Boolean)data.getValueAt(row1,col)).booleanValue();
			 boolean b2 = ((Boolean)data.getValueAt(row2,col)).booleanValue();

			 // false sorts before true.
			 if (b1==b2) return 0;
			 else if (b1) return 1;
			 else return -1;
		   }
		   else
		   {
			 // Any other column class is ordered by comparing toString text.
			 Object v = data.getValueAt(row1,col);
			 String s1 = v.toString();
			 v = data.getValueAt(row2,col);
			 String s2 = v.toString();
			 int result = s1.compareTo(s2);

			 if (result<0) return -1;
			 else if (result>0) return 1;
			 else return 0;
		   }
	}

	public int compareRows(int row1,int row2)
	{
		   compareCount++;
		   for (int level = 0; level<sortColumns.size();level++)
		   {
			 int column = ((Integer)sortColumns.elementAt(level)).intValue();
			 int result = compareCells(row1,row2,column);
			 // Later sort levels are read only when earlier ones tie; descending flips the sign of
			 // the first nonzero result.
			 if (result!=0)
				 return ascending ? result : -result;
		   }
		   return 0;
	}

	public void  reindex()
	{
		 int rowCount = model.getRowCount();
		 viewToModel = new int [rowCount];

		 for (int row = 0; row < rowCount; row++)
			viewToModel [row] = row;
	}

	public void tableChanged(TableModelEvent event)
	{
	  reindex();
	  // The map is rebuilt in model order first, since rows may have been added or removed; when
	  // sorted, the event is widened to the whole table because its row numbers refer to model
	  // order.
	  if (sortColumn!=-1) sortRows(this);
	  if (sortColumn!=-1 && event!=null && event.getFirstRow()!=TableModelEvent.HEADER_ROW)
		event = new TableModelEvent(this);
	  super.tableChanged(event);
	}

	public void checkSize()
	{
		 if (viewToModel.length!=model.getRowCount())
		 {
			System.err.println("Sorter not informed of a change in model.");
		 }
	}


	public void sortRows(Object sender)
	{

		 checkSize();
		 compareCount = 0;

		 // A clone of the map is the source and the map itself the destination, so the sorted
		 // result lands in viewToModel.
		 mergeSort(viewToModel.clone(),viewToModel,0,viewToModel.length);
	}

    public void mergeSort(int[] src,int[] dest,int low,int high)
    {
		int length = high-low;

		if (length<2) return;

		// + binds tighter than >>>, so this is the unsigned midpoint; low 0 and high 5 give mid 2.
		int mid = low+high >>> 1;

		// Prevent us from copying from and to the same array
		mergeSort(dest,src,low,mid);
		// Each half is sorted with the arrays swapped, which leaves both sorted halves in src,
		// ready to merge into dest.
		mergeSort(dest,src,mid,high);

		// skip the merge if it isn't needed
		if (length>=4&&compareRows(src[mid-1],src[mid])<=0)
		{
		  for (int i = low; i<high; i++)
			dest[i] = src[i];

		  return;
		}

		int p=low;
		int q=mid;

		for (int i=low;i<high;i++)
		{
		  // Taking from the left run on ties keeps equal rows in their earlier order, so the sort
		  // is stable.
		  if (q>=high||(p<mid&&compareRows(src[p],src[q])<=0))
			dest[i] = src[p++];
		  else
			dest[i] = src[q++];
		}
	  }

	  public Object getValueAt(int row, int column)
	  {
		 checkSize();
		 return model.getValueAt(viewToModel[row],column);
	  }


	  public void setValueAt(Object value, int row, int column)
	  {
		 checkSize();
		 model.setValueAt(value,viewToModel[row],column);
	  }


    public void sortByColumn(int column, boolean ascending)
    {
       this.ascending = ascending;
       this.sortColumn = column;
       sortColumns.removeAllElements();
       // Earlier levels are dropped, and the column is stored as an Integer, the type compareRows
       // casts to.
       this.sortColumns.addElement(column);
	   sortRows(this);
	   // super.tableChanged is called directly to skip this class's override, which would reindex
	   // and sort again.
	   super.tableChanged(new TableModelEvent(this));
    }

    public void resetOrder()
    {
	   clearSortColumn();
	   for (int i=0;i<viewToModel.length;i++) viewToModel[i]=i;
	   super.tableChanged(new TableModelEvent(this));
    }

    public void clearSortColumn()
    {
	   sortColumn=-1;
    }

    
}
