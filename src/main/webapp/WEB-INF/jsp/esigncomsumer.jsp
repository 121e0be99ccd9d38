<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>eSign Consumer</title></head>
<body>
<h2>eSign Consumer</h2>
<p>msg : <span id="msg">${msg}</span></p>
<p>obj : <span id="obj">${obj}</span></p>
<p>Transaction : <span id="trxn">${trxn}</span></p>
<p>Document (Base64 PDF) :</p>
<textarea id="pdf" rows="8" cols="100">${pdf}</textarea>
</body>
</html>
