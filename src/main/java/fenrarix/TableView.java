/*
 * Collects rows of arbitrary objects through a fluent chain and renders them as plain text,
 * padding every cell to the width of the longest cell in the whole table. Each Row puts its field
 * list into the outer rows list as soon as it is built, so cells added to it later still show up.
 * toString turns every object into a string, finds that one shared width, builds a %s or %-s
 * format from it, then joins cells with minSpacesBetweenCells spaces and rows with newlines.
 */
package fenrarix;

import java.util.LinkedList;
import java.util.List;

public class TableView
{
	public class Row
	{
		List<Object> fields = new LinkedList<Object>();

		public Row()
		{
			// The list is stored right away, so any add on this Row writes straight into the
			// table.
			rows.add(fields);
		}

		public Row add(Object... objects)
		{
			for (Object obj : objects)
			{
				fields.add(obj);
			}

			return this;
		}

		public TableView end()
		{
			// Gives this Row a fresh list that is not in rows, so the list already stored for the
			// row gets no more cells.
			fields = new LinkedList<Object>();

			return TableView.this;
		}

		public Row row(Object... objects)
		{
			return end().row(objects);
		}
	}

	private List<List<Object>> rows = new LinkedList<List<Object>>();
	private int minSpacesBetweenCells = 4;
	private boolean alignLeft = true;

	public Row row(Object... objects)
	{
		return new Row().add(objects);
	}

	public TableView setMinSpacesBetweenCells(int minSpacesBetweenCells)
	{
		this.minSpacesBetweenCells = minSpacesBetweenCells;

		return this;
	}

	public TableView alignCellsToRight()
	{
		alignLeft = false;

		return this;
	}

	public TableView alignCellsToLeft()
	{
		alignLeft = true;

		return this;
	}

	@Override
	public String toString()
	{
		// There is one width for all columns, not one per column: in the sample table "column1" is
		// longest at 7, so the format becomes "%-7s" and 12 prints as "12     ".
		int maxLength = 0;
		List<List<String>> stringRows = new LinkedList<List<String>>();
		
		for (List<Object> row : rows)
		{
			List<String> stringRow = new LinkedList<String>();
			
			for (Object obj : row)
			{
				String content = obj.toString();
				
				maxLength = Math.max(maxLength, content.length());
				stringRow.add(content);
			}
			
			stringRows.add(stringRow);
		}
		
		String format = "%";

		if (alignLeft)
		{
			format += "-";
		}
		
		format += maxLength + "s";
		
		// A char array is zero-filled, so each of its minSpacesBetweenCells chars becomes a space.
		String spaces = new String(new char[minSpacesBetweenCells]).replace("\0", " ");
		StringBuilder sb = new StringBuilder();
		boolean firstRow = true;
		
		for (List<String> stringRow : stringRows)
		{
			if (!firstRow)
			{
				sb.append("\n");
			}
			
			firstRow = false;
			boolean firstCell = true;
			
			for (String cell : stringRow)
			{
				if(!firstCell)
				{
					sb.append(spaces);
				}
				
				firstCell = false;
				
				// With every cell empty the width is 0, which a format cannot take.
				sb.append(maxLength == 0 ? cell : String.format(format, cell));
			}
		}
		
		return sb.toString();
	}
	
	public static void main(String[] args)
	{
		TableView tableView = new TableView();
		
		tableView
			.row("column1", "column2", "column3")
			.row("e11", 12, "e13")
			.row("e21", "e22", 23)
			.row(3.1, "e32", "e33")
			.row("e41", "e42", true);
		
		System.out.println(tableView);
	}
}
