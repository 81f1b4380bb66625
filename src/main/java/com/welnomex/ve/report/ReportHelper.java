package com.welnomex.ve.report;

import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.octigate.common.BeanSql;
import com.welnomex.octigate.common.DbAccessContainer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.naming.NamingException;

/**
 * Reads and writes the saved report definitions (table REPORTDEF).
 */
public class ReportHelper
{
    /** The reports of a server group, by name. */
    public static ArrayList getReportsByGroupId(int groupId) throws SQLException, NamingException
    {
        return reports("select * from REPORTDEF where GROUPID = ? order by NAME", groupId);
    }

    /** The reports of a server, by name. */
    public static ArrayList getReportsByServerId(int serverId) throws SQLException, NamingException
    {
        return reports("select * from REPORTDEF where SERVERID = ? order by NAME", serverId);
    }

    public static void delete(int reportId) throws SQLException, NamingException
    {
        new BeanSql(new DbAccessContainer()).update("delete from REPORTDEF where ID = ?",
            new Object[] { new Integer(reportId) });
    }

    private static ArrayList reports(String sql, int key) throws SQLException, NamingException
    {
        ArrayList list = new ArrayList();
        DbPreparedStatement pstmt = new BeanSql(new DbAccessContainer()).prepare(sql, new Object[] { new Integer(key) });
        try
        {
            ResultSet rs = pstmt.executeQuery();
            while (rs.next())
            {
                ReportDef def = new ReportDef();
                def.setId(rs.getInt("ID"));
                def.setName(rs.getString("NAME"));
                list.add(def);
            }
        }
        finally
        {
            pstmt.close();
        }
        return list;
    }
}
