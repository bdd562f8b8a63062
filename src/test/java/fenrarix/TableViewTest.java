/*
 * Checks that every cell is padded to the widest cell in the whole table (3, from "bbb"), so "a"
 * gets two pad spaces plus a two-space gap, first left-aligned and then right-aligned.
 */
package fenrarix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TableViewTest
{
	@Test
	void padsEveryCellToTheWidestAndAligns()
	{
		TableView table = new TableView().setMinSpacesBetweenCells(2);
		table.row("a", "bbb").row("cc", 4);

		assertEquals("a    bbb\ncc   4  ", table.toString());
		assertEquals("  a  bbb\n cc    4", table.alignCellsToRight().toString());
	}
}
