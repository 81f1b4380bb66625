package com.welnomex.common.database;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Primary keys of a table, from the SEQUENCE_GEN table. Keys are reserved in blocks:
 * a generator made with a block size of n hands out n keys before it reserves again.
 */
public class SequenceGen
{
    private static final String RESERVE =
        "insert into SEQUENCE_GEN (TABLENAME, NEXTKEY) values (?, 1 + ?) "
        + "on conflict (TABLENAME) do update set NEXTKEY = SEQUENCE_GEN.NEXTKEY + ? returning NEXTKEY";

    private final DbAccess _dba;
    private final String _table;
    private final int _blockSize;
    private int _next;
    private int _end;

    public SequenceGen(DbAccess dba, String table)
    {
        this(dba, table, 1);
    }

    public SequenceGen(DbAccess dba, String table, int blockSize)
    {
        _dba = dba;
        _table = table.toUpperCase();
        _blockSize = blockSize;
    }

    public int getNextKey() throws SQLException
    {
        if (_next == _end)
        {
            DbPreparedStatement pstmt = _dba.prepareStatement(RESERVE);
            try
            {
                pstmt.setString(1, _table);
                pstmt.setInt(2, _blockSize);
                pstmt.setInt(3, _blockSize);
                ResultSet rs = pstmt.executeQuery();
                rs.next();
                _end = rs.getInt(1);
                _next = _end - _blockSize;
            }
            finally
            {
                pstmt.close();
            }
        }
        return _next++;
    }
}
