package com.jalriza.main.dowater.entity.projectlist;

import com.jalriza.main.dowater.entity.base.DataOuter;

/**
 * 严选项目的分页数据
 */
public class ProjectInfoOuter extends DataOuter<Project> {
}
