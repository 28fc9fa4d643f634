/*
 * Names the direction and kind of a transfer between the IFS and the workstation, with predicates
 * that group the values.
 */
package unnamed;

public enum TransferType {
	COPY_TO_WORK_STATION, COPY_TO_WORK_STATION_MULTIPLE, COPY_FROM_WORK_STATION, MOVE_TO_WORK_STATION, MOVE_TO_WORK_STATION_MULTIPLE;

	public boolean isMultiple(){
		return (this==COPY_TO_WORK_STATION_MULTIPLE) ||
					(this == MOVE_TO_WORK_STATION_MULTIPLE);
	}
	
	public boolean isCopyToWorkStation(){
		return (this==COPY_TO_WORK_STATION) ||
		(this == COPY_TO_WORK_STATION_MULTIPLE);
	}	

	public boolean isMove(){
		return (this==MOVE_TO_WORK_STATION) ||
		(this == MOVE_TO_WORK_STATION_MULTIPLE);
	}
	
	/**
	 * Only COPY_FROM_WORK_STATION writes to the IFS.
	 */
	public boolean isToWorkStation(){
		return (this!=COPY_FROM_WORK_STATION);
	}

};
