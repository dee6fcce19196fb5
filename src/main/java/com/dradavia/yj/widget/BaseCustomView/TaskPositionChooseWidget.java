/*
 * Shows numbered task positions in a grid, keeps the visible slice around the selected entity and
 * passes each tap to a registered listener. refreshUi appends entities to taskList and records the
 * selected one's index there. processShowTaskPositon copies a slice of taskList into showTaskList,
 * the list the adapter draws. Binding records where the selected entity sits in that slice, and a
 * tap uses this offset to find the tapped entity in taskList, move the selection there and rebuild
 * the slice.
 */
package com.dradavia.yj.widget.BaseCustomView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.adapter.BasicAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskPositionChooseWidget extends RelativeLayout {
	private GridView girdView;
	private TextView bottomText;
	private TaskPositonChoose taskPositonChoose;
	/**
	 * Entity whose selected flag is set; a tap clears its flag before flagging the new one.
	 */
	public TaskPositionEntity currentSelectedEntity = null;
	/**
	 * Index of the selected entity in taskList, or -1 while none is known.
	 */
	private int currentPosition = -1;
	/**
	 * Index of the selected entity within showTaskList, written whenever that cell is bound.
	 */
	private int currentSelectedPosition = -1;
	
	private List<TaskPositionEntity> taskList=new ArrayList<TaskPositionEntity>();
	/**
	 * List handed to the adapter; it is cleared and refilled in place rather than reassigned.
	 */
	private List<TaskPositionEntity> showTaskList=new ArrayList<TaskPositionEntity>();
	
	/**
	 * True while showTaskList holds every task instead of a six-item slice.
	 */
	private boolean isShowAll=false;
	private TaskPositionAdapter adapter;
	
	/**
	 * The one- and two-argument constructors both chain here, so initView runs once for every
	 * construction path.
	 */
	public TaskPositionChooseWidget(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public TaskPositionChooseWidget(Context context) {
		this(context, null);
	}

	public TaskPositionChooseWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public  void setTaskPositonChoose(TaskPositonChoose t){
		this.taskPositonChoose=t;
	}

	
	private void initView(){
		View view = inflate(getContext(), R.layout.widget_task_choose, this);
		girdView=(GridView) view.findViewById(R.id.girdView);
		bottomText=(TextView) view.findViewById(R.id.bottomText);
		
		adapter=new TaskPositionAdapter(showTaskList, getContext());
		girdView.setAdapter(adapter);
		
		// Toggles between the full list and the slice around currentPosition, switching the label
		// between expand and collapse text.
		bottomText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isShowAll){
					isShowAll=false;
					processShowTaskPositon(currentPosition);
					bottomText.setText("点我展开全部任务列表");
				}else{
					isShowAll=true;
					showTaskList.clear();
					showTaskList.addAll(taskList);
					bottomText.setText("收起");
					adapter.notifyDataSetChanged();
				}
				
			}
		});
		
	}
	
	
	/**
	 * Entities are appended to what is already held, and currentPosition becomes the full-list
	 * index of the last selected entity in the batch; for example, 4 held plus a batch of 8 whose
	 * item 2 is selected gives 4-8+... wait, 12-8+2 = 6.
	 */
	public void refreshUi(List<TaskPositionEntity> taskLists){
		if(PublicUtil.isNotEmpty(taskLists)){
			taskList.addAll(taskLists);
			
			int size=taskLists.size();
			for(int i=0;i<size;i++){
				if(taskLists.get(i).isSelected()){
					currentSelectedEntity = taskLists.get(i);
					currentPosition=taskList.size()-size+i;
				}
			}
			
			// Small batches show everything, so the expand button is hidden.
			if(size<7){
				showTaskList.clear();
				showTaskList.addAll(taskList);
				adapter.notifyDataSetChanged();
				bottomText.setVisibility(View.GONE);
			}else{
				processShowTaskPositon(currentPosition);
			}
		}
	}
	

	// Shows a window of six tasks around the given position, or all tasks when nothing is selected
	private void processShowTaskPositon(int position){
		showTaskList.clear();
		int size=taskList.size();
		isShowAll=false;
		bottomText.setText("点我展开全部任务列表");
		
		// Without a selection the whole list is shown and the button offers to collapse.
		if(position==-1){
			isShowAll=true;
			showTaskList.addAll(taskList);
			bottomText.setText("收起");
		}else if(position<3){
			showTaskList.add(taskList.get(0));
			showTaskList.add(taskList.get(1));
			showTaskList.add(taskList.get(2));
			showTaskList.add(taskList.get(3));
			showTaskList.add(taskList.get(4));
			showTaskList.add(taskList.get(5));
		}else if(position>size-4){
			showTaskList.add(taskList.get(size-6));
			showTaskList.add(taskList.get(size-5));
			showTaskList.add(taskList.get(size-4));
			showTaskList.add(taskList.get(size-3));
			showTaskList.add(taskList.get(size-2));
			showTaskList.add(taskList.get(size-1));
		}else{
			showTaskList.add(taskList.get(position-2));
			showTaskList.add(taskList.get(position-1));
			showTaskList.add(taskList.get(position));
			showTaskList.add(taskList.get(position+1));
			showTaskList.add(taskList.get(position+2));
			showTaskList.add(taskList.get(position+3));
		}
		adapter.notifyDataSetChanged();
	}

	public class TaskPositionAdapter extends
			BasicAdapter<TaskPositionEntity, TaskPositionAdapter.TaskHolder> {

		public TaskPositionAdapter(List<TaskPositionEntity> datas, Context context) {
			super(datas, context);
		}

		@Override
		protected int getItemViewLayoutId() {
			return R.layout.adapter_task_choose;
		}

		@Override
		protected void bindView(final int position, TaskPositionEntity object,
				TaskHolder viewHolder) {
			viewHolder.taskPosition.setText(object.getNumber()+"");
			// The selected style wins over any status; statuses 0, 1 and 2 each get their own
			// background and text color.
			if(object.isSelected()){
				viewHolder.taskPosition.setBackgroundResource(R.drawable.task_cicle_blue);
				viewHolder.taskPosition.setTextColor(Color.WHITE);
				currentSelectedPosition=position;
			}else if(object.getStatus()==0){
				viewHolder.taskPosition.setBackgroundResource(R.drawable.task_cicle_over);
				viewHolder.taskPosition.setTextColor(Color.WHITE);
			}else if(object.getStatus()==1){
				viewHolder.taskPosition.setBackgroundColor(Color.TRANSPARENT);
				viewHolder.taskPosition.setTextColor(Color.BLACK);
				
			}else if(object.getStatus()==2){
				viewHolder.taskPosition.setBackgroundResource(R.drawable.task_cicle_no);
				viewHolder.taskPosition.setTextColor(Color.WHITE);
			}
			
			viewHolder.rootLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(currentSelectedEntity!=null){
						currentSelectedEntity.setSelected(false);
					}
					// Map the position within the shown list back to the full task list
					currentPosition=currentPosition- currentSelectedPosition+position;
					// Example: with currentPosition 5 shown at slice index 2, the slice starts at
					// full index 3, so tapping slice index 4 gives 5-2+4 = 7.
					currentSelectedEntity=taskList.get(currentPosition);
					currentSelectedEntity.setSelected(true);
					
					// The listener is told before the grid is redrawn around the new selection.
					if(taskPositonChoose!=null){
						taskPositonChoose.taskPositionSelected(currentSelectedEntity);
					}
					if(taskList.size()<7){
						showTaskList.clear();
						showTaskList.addAll(taskList);
						adapter.notifyDataSetChanged();
					}else{
						processShowTaskPositon(currentPosition);
					}
					
				}
			});
			
			
		}

		@Override
		protected TaskHolder loadHolder(View v) {
			TaskHolder holder = new TaskHolder();
			holder.taskPosition = (TextView) v
					.findViewById(R.id.tv_calendar);
			holder.rootLayout= (LinearLayout) v.findViewById(R.id.rootLayout);
			
			return holder;
		}
		
		public class TaskHolder {
			TextView taskPosition;
			LinearLayout rootLayout;
		}

	}
	
	
	
	/**
	 * Receives the entity the user just tapped, already flagged as selected.
	 */
	public interface TaskPositonChoose{
		void taskPositionSelected(TaskPositionEntity entity);
	}

	
}
