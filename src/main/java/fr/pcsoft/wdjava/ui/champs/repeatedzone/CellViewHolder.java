/*
 * RecyclerView holder for one cell view, keeping a reference to the adapter that created it.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class CellViewHolder extends RecyclerView.ViewHolder
{
	final RepeteeAdapter adapter;

	CellViewHolder( RepeteeAdapter repeteeadapter, View view )
	{
		super( view );
		this.adapter = repeteeadapter;
	}
}
