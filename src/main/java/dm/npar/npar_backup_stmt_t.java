/*
 * Rebuilds a BACKUP statement from its parse node into pts_para.dmstr. decode first writes the
 * scope chosen by range (database, tablespace, table or archive log). It then writes the shared
 * options in a fixed order: target name, file or backup-set path, description, size, password and
 * encryption, compression, log, trace, task threads and parallelism. Two private helpers append
 * the FULL/INCREMENT part and the IDENTIFIED BY part to the same buffer from this node's fields.
 * backup_version 164 selects the BAKFILE form; any other version uses BACKUPSET with device
 * options.
 */
package dm.npar;

import dm.OMG;
import dm.dm_lst_t;
import dm.pts.pts_para_t;
import dm.pts_util;

public class npar_backup_stmt_t extends OMG {
	//for op is DIC_BAK;
	public int			range;			// 1 = database,  2 = tablespace,  3 = table ,4 = archlog
	//backup table info
	public String		ts_name;		// for  tablespace
	public dm_lst_t 	full_table_name;// for table

	//for archive log info
	public npar_arch_spec_t		spec;		// FROM LSN UNTIL LSN
	
	public int			type;			// 0 = full  ,1 = incre
	public boolean		cumulative;	
	public String		base_bakset_path; 
	public dm_lst_t 	bak_path_lst;
	
	public String		db_name;		//for database
	public boolean		without_bct;
	
	public String		bak_name;     	// 备份名
	public String		bak_path;       // 备份绝对路径
	public String		desc;           // ：逻辑备份集描述信息
	public long			maxsize;		// the backup file's max size，m为单位

	public npar_pwd_info_t			pwd_info;
	public int			encrypt_type;	// 加密类型
	public String		cipher_name;
	
	public int			compr_level;
	public boolean		without_mirror;	// for backup table not support 

	public boolean		without_log;	// except backup archive log 
	public String		parallel_path;	// for backup archive log
	public npar_device_t			device;	// device options for sbt
	public String		format;			// 用%d %u %p表示的文件命名格式

	public String		to_destination; // not support	
	public int			bakset_type;	//0=普通备份集，1=字典备份集
	
	public String			trace_path;
	public long		trace_level;

    public int				parallel_num;
    public int				tsk_thread_num;
    
    public long	bpar_fsize;
    public boolean			for_conf; //not support
    public boolean			for_gap;  //not support
    public npar_ddl_info_t	ddl_info;
    public int				obj_type;
    public int				action;
    public int		    	from_lsn;

    /**
     * 164 is the version decode treats as the BAKFILE form; any other value switches to BACKUPSET
     * syntax.
     */
    public int				backup_version = 164;
    public long		read_speed;
    public long		write_speed;

    public int         	   enable_crc;

    public npar_channel_t channel; //not support
    public int			channel_obj; //not support
    public dm_lst_t 		filename_convert_lst; //not support
    public npar_sbt_t sbt; //not support
        
    public String toString()
	{
		return doToString();
	}

	protected int decode(pts_para_t pts_para)
	{
		int code = 0;
		
		pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "BACKUP ");
		// Database and tablespace scopes add the FULL/INCREMENT options, table scope writes only
		// the qualified name, and archive-log scope writes the spec. A range outside 1 to 4 leaves
		// only "BACKUP " before the common options.
		if (range == 1/*BACKUP_ALL_DATABASE*/) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DATABASE ");
			code = pts_backup_option_null(pts_para);
			if (!DM_SUCCESS(code)) return code;
		} else if (range ==  2/*BACKUP_TABLESPACE*/) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " TABLESPACE ");
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, ts_name);
			code = pts_backup_option_null(pts_para); 
			if (!DM_SUCCESS(code)) return code;
		} else if (range ==  3/*BACKUP_TABLE*/) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " TABLE ");
			code = pts_util.pts_qualified_name(pts_para, full_table_name);
			if (!DM_SUCCESS(code)) return code;
		}	else if (range == 4/*BACKUP_ARCHIVELOG*/) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ARCHIVE LOG ");
			if (spec != null) {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, spec.toString());
				// A count of 1 is left implicit; for example, n_times 3 gives " NOT BACKED UP  3
				// TIMES ".
				if (spec.not_baked_type != 0) { /*NPAR_NOT_BAKED_NONE*/
					if (spec.not_baked_type == 1) { /*NPAR_NOT_BAKED_TIMES*/
						pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " NOT BACKED UP ");
						if (spec.n_times != 1) 
							pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, spec.n_times + " TIMES ");
					} else if (spec.not_baked_type == 2) {/*NPAR_NOT_BAKED_SINCE_TIME*/
						pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " NOT BACKED UP SINCE TIME " + spec.since_time);
					}
				}
	
				if (spec.del_flag) 
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DELETE INPUT ");
			}
		}

		// The backup name is appended unquoted, while bak_path and desc below are wrapped in
		// single quotes.
		if (bak_name != null)
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " TO " + bak_name);
		
		if (backup_version == 164) {
			if (bak_path != null)
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " BAKFILE '" + bak_path + "'");				
		}else {
			// In the BACKUPSET form the keyword is written even when bak_path is null.
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " BACKUPSET ");
			if (bak_path != null) {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "'");
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, bak_path);
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, "'");
			}
			
			if (device != null)
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, device.toString());
		}
		
		if (desc != null)
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " BACKUPINFO '" + 
				processSingleQuoteOfName(desc) + "'");
		
		// -1 means no limit and leaves MAXSIZE out; 0 is still written as " MAXSIZE 0".
		if (maxsize != -1)
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " MAXSIZE " + maxsize);
		
		code = pts_backup_identified_null(pts_para);
		if(!DM_SUCCESS(code)) return code;

		// Level 1 writes COMPRESSED alone; any other nonzero level, for example 5, writes "
		// COMPRESSED LEVEL 5".
		if(compr_level != 0) //CP_NONE
		{
			if (compr_level == 1/*CP_STANDARD*/)
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " COMPRESSED ");
			else 
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " COMPRESSED LEVEL " + compr_level);
		}
		
		if (without_log)
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " WITHOUT LOG ");
		
		// Level 1 writes only the optional file; any other level, including 0, writes TRACE LEVEL
		// before the optional file.
		if (trace_level == 1/*NPAR_TRACE_NAME*/) {
			if (trace_path != null)
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " TRACE FILE " + trace_path);
		} else {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " TRACE LEVEL " + trace_level);
			if (trace_path != null)
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " TRACE FILE " + trace_path);
		}
		
		// 4 is the default thread count and is not written.
		if (tsk_thread_num != 4/*NPAR_TSK_THREAD_DEFAULT*/)
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " TASK THREAD  " + tsk_thread_num);
		
		// parallel_path takes precedence over parallel_num. A parallel_num of 4 writes a bare
		// PARALLEL, 0 writes nothing, and any other value writes the count.
		if (parallel_path != null)
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " PARALLEL  " + parallel_path);
		else if (parallel_num != 0) {
			if (parallel_num == 4) /*NPAR_NO_DEF_PARALLEL*/
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " PARALLEL  ");
			else {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " PARALLEL  " + parallel_num);
			}
		}
		
		return code;
	}
	
	/**
	 * Emits IDENTIFIED BY when an encryption type or password is set. encrypt_type -1 leaves the
	 * type out; other values follow WITH ENCRYPTION.
	 */
	private int  pts_backup_identified_null(pts_para_t pts_para)
	{
		int code = 0; 
		
		// Entering this branch also needs pwd_info to be set, since both branches read its text
		// without a null check.
		if (encrypt_type != 0 || pwd_info != null) {
			if (encrypt_type == -1) {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " IDENTIFIED BY \"" + 
					processDoubleQuoteOfName(pwd_info.toString()) + "\"");
			
				if (cipher_name != null)
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ENCRYPT WITH " + cipher_name);
			} else {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " IDENTIFIED BY \"" + 
					processDoubleQuoteOfName(pwd_info.toString()) + "\"" + " WITH ENCRYPTION " + encrypt_type);
			
				if (cipher_name != null)
					pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " ENCRYPT WITH " + cipher_name);
			}
		}
		
		return code;
	}
	
	/**
	 * Writes the backup type for database and tablespace scopes. Type 0 gives FULL with an
	 * optional DDL_CLONE, type 1 gives INCREMENT with optional CUMULATIVE and a base backup set,
	 * and other types write nothing. It always returns 0.
	 */
	private int  pts_backup_option_null(pts_para_t pts_para)
	{
		int code = 0; 
		
		if(type == 0/*DIC_BAK_NT_FULL*/) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " FULL ");
			if (bakset_type == 1/*BAK_SET_T_DDL_CLONE*/) 
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " DDL_CLONE ");
		} else if(type == 1/*DIC_BAK_NT_INCREMENT*/) {
			pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " INCREMENT ");
			if (cumulative) 
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " CUMULATIVE ");

			// A list of base paths takes precedence over the single base_bakset_path; list items
			// are written by pts_dm_lst_t with ", " as the separator.
			if(bak_path_lst != null) {
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " BASE ON BACKUPSET ");
				pts_util. pts_dm_lst_t(pts_para, bak_path_lst, (", "));
			}else if (base_bakset_path != null)
				pts_util.dmstr_append(pts_para.mem_obj, pts_para.dmstr, " BASE ON BACKUPSET " +base_bakset_path);
		}
		return code;
	}
}
