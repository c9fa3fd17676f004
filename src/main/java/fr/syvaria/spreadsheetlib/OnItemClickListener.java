/*
 * Generic click callback that passes on the clicked item, typed as TSelf.
 */
package fr.syvaria.spreadsheetlib;

public interface OnItemClickListener<TSelf>
{
	void onItemClick(TSelf classType);
}
